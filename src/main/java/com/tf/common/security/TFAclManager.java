package com.tf.common.security;

import com.tf.common.security.acl.AccessControl;

/**
 * Gives the access control of a kind of document.
 */
public class TFAclManager {
    /** @return null: this program has no access control, so everything is permitted */
    public static AccessControl getAcl(int kind) {
        return null;
    }
}
