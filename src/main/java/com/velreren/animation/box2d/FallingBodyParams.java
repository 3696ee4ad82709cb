/*
 * Holds the package-visible physics settings FallingBody reads when building and stepping its
 * world.
 */
package com.velreren.animation.box2d;

import java.util.List;

import org.jbox2d.collision.shapes.EdgeShape;

public class FallingBodyParams {
  boolean running;
  boolean bounded;
  float gravityX;
  float gravityY;
  List<EdgeShape> boundaries;
  float density;
  float friction;
  float restitution;
}
