package com.tf.common.security.acl;

/**
 * The permissions on the commands of a document.
 */
public interface AccessControl {
    /** @return 1 when the command (such as "file/save as pdf") is permitted */
    int getPermission(String command);
}
