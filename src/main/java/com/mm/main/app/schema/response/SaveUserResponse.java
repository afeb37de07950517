/*
 * Pairs a token with a User. The two-argument constructor sets both, while the no-argument one
 * leaves them null until the setters run.
 */
package com.mm.main.app.schema.response;

import com.mm.main.app.schema.User;

/**
 * SaveUserResponse
 */
public class SaveUserResponse {

  String Token;
  User User;

  public SaveUserResponse(String token, User user) {
    Token = token;
    User = user;
  }

  public SaveUserResponse() {

  }

  /**
   * Token
   * @return Token
   */
  public String getToken() {
    return Token;
  }

  public void setToken(String token) {
    Token = token;
  }

  /**
   * User
   * @return User
   */
  public User getUser() {
    return User;
  }

  public void setUser(User user) {
    User = user;
  }


}
