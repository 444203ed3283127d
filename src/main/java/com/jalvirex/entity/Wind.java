/*
 * Holds a wind reading's speed, degrees, direction, chill and gust fields, with no accessors.
 */
package com.jalvirex.entity;

public class Wind {
	
	  private float speed;
      private int   degrees;
      private String direction;
      private int chill;
      private float gust;
}
