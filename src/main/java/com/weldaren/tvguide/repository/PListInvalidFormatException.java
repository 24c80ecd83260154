/*
 * Checked exception for plist data that cannot be read in the expected shape; it carries the
 * underlying failure's message.
 */
package com.weldaren.tvguide.repository;

public class PListInvalidFormatException extends Exception
{

    private static final long serialVersionUID = 1L;

    public PListInvalidFormatException(String err) {
        super(err); // Calls Exception's constructor
    }
}
