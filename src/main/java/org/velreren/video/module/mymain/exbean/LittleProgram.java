package org.velreren.video.module.mymain.exbean;

/**
 * Mini-program entry carried in MyMainExBean (not parcelled).
 */
public class LittleProgram {
}
