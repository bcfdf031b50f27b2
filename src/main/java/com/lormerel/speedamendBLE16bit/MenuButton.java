/*
 * Holds one menu grid entry: a label kept in naziv and the drawable that ButtonGridAdapter puts on
 * the button. Of these two, the adapter reads only the drawable.
 */
package com.lormerel.speedamendBLE16bit;

import android.graphics.drawable.Drawable;

public class MenuButton {
    String naziv;
    Drawable drawable;

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public String getNaziv() {
        return naziv;
    }

    public void setNaziv(String naziv) {
        this.naziv = naziv;
    }

    public MenuButton(String naziv, Drawable drawable){
        this.drawable = drawable;
        this.naziv=naziv;
    }
}
