/*
 * Shows its text broken into lines of at most charsPerLine characters, centred. setText copies the
 * text into a larger char array with a newline after each full line, then passes the result to the
 * base setText.
 */
package com.mm.main.app.view;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;
import android.view.Gravity;

public class AutoWrapTextView extends AppCompatCheckedTextView {
	/**
	 * Characters per line; a value of zero or below turns wrapping off and the text is set
	 * unchanged.
	 */
	private int charsPerLine = 6;
	
	public AutoWrapTextView(Context context) {
		super(context);
	}

	public AutoWrapTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AutoWrapTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	
	public void setCharsPerLine(int charsPerLine){
		this.charsPerLine = charsPerLine;
	}
	
	@Override
	public void setText(CharSequence text, BufferType type) {
		int len = text.length();
		if(len <= 0 || charsPerLine <= 0){
			super.setText(text, type);
			return;
		}
		// Room for one newline per full line except the last, e.g. 13 chars at 6 per line need 13
		// + 12/6 = 15 slots, with breaks at indexes 6 and 13 and no break after the final char.
		char[] chars = new char[len+((len-1)/charsPerLine)]; 
		int charIndex = 0;
		int lineChars = 0;
		// charIndex - lineChars counts text chars copied so far and does not change when a newline
		// is written, so this flag stops a second break at the same spot.
		boolean ok2add = true;
		// Insert a line break after every charsPerLine characters
		for(int i=0; i<len;){
			if(charIndex != 0 && ((charIndex - lineChars) % charsPerLine == 0) && ok2add){
				chars[charIndex] = '\n';
				charIndex++;
				lineChars++;
				ok2add = false;
			}else{
				chars[charIndex] = text.charAt(i);
				charIndex++;
				i++;
				ok2add = true;
			}
		}
		this.setGravity(Gravity.CENTER);
		super.setText(new String(chars), type);
	}

}
