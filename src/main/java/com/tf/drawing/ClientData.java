package com.tf.drawing;

/**
 * Data the program that owns a shape keeps with it.
 */
public interface ClientData {
}
