package app.animal.sprite;

import java.util.ArrayList;

/**
 * Plain holder filled by AnimalSpecFactory and read by the AnimalSprite constructor; mirrored
 * selects the flat left-right path with flipping.
 */
public class AnimalSpec {

    public String name; // unique name of the animal, use as the directory name by default 如hamster
    
    public int width;   // frame width in pixel 精灵图单帧宽
    
    public int height;  // frame height in pixel 精灵图单帧高
    
    public int fps;     // target frames per second to render动画流畅度
    
    public int durationMs;  // target fly duration in milliseconds 屏幕上穿行时间
    
    public float scale = 1f;    // target render scale 宽高缩放
    
    public boolean mirrored = false;    // whether the sprite moves horizontally and is mirrored 水平翻转
    
    public ArrayList<String> frameFiles = new ArrayList<String>();  // frame file load path, "animals/<name>/<file>"
}
