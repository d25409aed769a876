// Stand-in for LitePal's LitePalSupport: a row of the table named after the entity class.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    /** Inserts this object and fills its id field; false when the insert fails. */
    public boolean save() {
        return LitePal.insert(this);
    }

    public int delete() {
        return LitePal.delete(getClass(), LitePal.idOf(this));
    }
}
