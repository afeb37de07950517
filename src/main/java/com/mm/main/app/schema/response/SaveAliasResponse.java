/*
 * A result holder whose Success flag defaults to false. EntityId and Message have no accessors.
 */
package com.mm.main.app.schema.response;

public class SaveAliasResponse {

    int EntityId;
    String Message;

    public boolean Success = false;
}
