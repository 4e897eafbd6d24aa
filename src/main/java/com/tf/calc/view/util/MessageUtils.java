package com.tf.calc.view.util;

/**
 * Shows the program's messages.
 */
public class MessageUtils extends MessageUtil {
}
