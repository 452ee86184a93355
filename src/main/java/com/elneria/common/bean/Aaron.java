package com.elneria.common.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class Aaron {
    @Property
    int helloWord;
    @Generated(hash = 88902716)
    public Aaron(int helloWord) {
        this.helloWord = helloWord;
    }

    @Generated(hash = 1455163830)
    public Aaron() {
    }

    public int getHelloWord() {
        return this.helloWord;
    }

    public void setHelloWord(int helloWord) {
        this.helloWord = helloWord;
    }

}
