/*
 * Checked exception that carries only a message and is declared as thrown by Badger.executeBadge.
 */
package com.zalletec.sdk.desktopbadge;

public class ShortcutBadgeException extends Exception{

    public ShortcutBadgeException(String msg){
        super(msg);
    }
}
