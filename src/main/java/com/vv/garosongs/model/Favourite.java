/*
 * Declares no fields or methods, so its instances carry no data.
 */
package com.vv.garosongs.model;

public class Favourite {
}
