/*
 * Builds FeatureController and then MainController and keeps neither; MainController registers
 * itself on the bus and as the static instance.
 */
package app.main;

import app.main.feature.FeatureController;
import app.resources.ComponentInitializer;

/**
 * 创建主界面相关的控制器
 */
public class MainLauncher extends ComponentInitializer {

    public MainLauncher() {
        new FeatureController();
        new MainController();
    }
}
