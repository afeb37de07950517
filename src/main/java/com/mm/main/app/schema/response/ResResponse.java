/*
 * A public key and value string pair with no accessors.
 */
package com.mm.main.app.schema.response;

/**
 * ResResponse
 */
public class ResResponse {

  public String K;
  public String V;

}
