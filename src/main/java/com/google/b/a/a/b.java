package com.google.b.a.a;

public interface b {
  void a();
  
  void b();
}
