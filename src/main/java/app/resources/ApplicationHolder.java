/*
 * Keeps one holder, created when the class loads, through which an Application reference is stored
 * and read; setApplication returns that holder so calls can chain.
 */
package app.resources;

import android.app.Application;

/**
 * ApplicationHolder
 */

public class ApplicationHolder {
    public Application application;
    public static ApplicationHolder instance = new ApplicationHolder();
    public synchronized static ApplicationHolder getInstance() {
        return instance;
    }

    /**
     * 设置Application对象
     * @param application 手机应用典型实例
     */
    public ApplicationHolder setApplication(Application application) {
        this.application = application;
        return this;
    }

}
