package com.velreren.animation.box2d;

import java.util.List;

import org.b.b.b.c_2;

/**
 * Package-private; FallingBody reads these when it builds the world on layout.
 */
public class FallingBodyParams {
  boolean running;
  boolean bounded;
  float gravityX;
  float gravityY;
  List<c_2> boundaries;
  float density;
  float friction;
  float restitution;
}
