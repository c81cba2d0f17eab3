package com.google.b.a.a;

public interface b {
  void onSignInFailed();
  
  void onSignInSucceeded();
}
