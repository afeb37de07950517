/*
 * Holds a private Success string that this class gives no accessor.
 */
package com.mm.main.app.schema.response;

public class DeleteCuratorImageResponse {
    private String Success;
}
