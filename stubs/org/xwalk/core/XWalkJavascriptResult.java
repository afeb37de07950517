// Stand-in for the not-served Crosswalk SDK: the answer to a page's script dialog.
package org.xwalk.core;

/**
 * Only records the answer; Crosswalk hands it to the waiting script.
 */
public class XWalkJavascriptResult {
    private boolean answered;
    private boolean confirmed;
    private String result;

    public void confirm() {
        confirmWithResult(null);
    }

    public void confirmWithResult(String result) {
        this.answered = true;
        this.confirmed = true;
        this.result = result;
    }

    public void cancel() {
        this.answered = true;
        this.confirmed = false;
        this.result = null;
    }

    public boolean isAnswered() {
        return answered;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public String getResult() {
        return result;
    }
}
