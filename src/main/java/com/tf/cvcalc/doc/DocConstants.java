package com.tf.cvcalc.doc;

/**
 * Marks the classes that work on documents and their files.
 */
public interface DocConstants {
}
