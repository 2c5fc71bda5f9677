/*
 * A NamedItem whose string form is just its name.
 */
package com.telbevio.sdk;

public class DisplayItem extends NamedItem
{
    @Override
    public String toString()
    {
        return name;
    }
}
