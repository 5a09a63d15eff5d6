package app.animal.sprite;

import android.content.Context;
import android.os.SystemClock;

import app.gl.render.Perspective;
import app.gl.render.QuadMesh;
import app.gl.render.TextureUtils;
import app.main.ButterflyStyle;
import app.util.BackgroundTasks;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.HashMap;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

/**
 * Crosses the screen once along a path, stepping through sprite-sheet frames. Its texture comes
 * from a cache shared with other sprites.
 */
public class AnimalSprite {

    public Context context;

    public Perspective perspective; // maps the scene's pixels to GL units

    public QuadMesh spriteVertices; // the vertices to draw the sprite

    public ButterflyStyle texture; // current texture

    /**
     * Replaced by the map given to the constructor. It is keyed by texturePath, so sprites showing
     * the same file share one entry and one GL texture.
     */
    public HashMap<String, ButterflyStyle> textureCache = new HashMap<String, ButterflyStyle>();

    public Random random = new Random();
    
    public String spriteName;  // 动物名字，如hamster
    
    public String texturePath; // current texture load path
    
    public int frameWidth;  // sprite frame width 精灵图单帧宽
    
    public int frameHeight; // sprite frame height 精灵图单帧高

    public int fps;         // target frames per second to render 动画流畅度
    
    public int durationMs;  // target fly duration in milliseconds 屏幕上穿行时间
    
    public float scale;     // target render scale 设置大小
    
    public int columns;     // sprite columns 精灵图每行有几个帧
    
    public int rows;        // sprite rows 精灵图有几行

    public int textureWidth;   // total texture width in pixel 精灵图总宽
    
    public int textureHeight;  // total texture height in pixel 精灵图总高

    public boolean mirrored;       // current mirror state 是否翻转
    
    public boolean horizontalMirror; // whether the sprite moves horizontally and can be mirrored
    
    public float rotation;         // current rotate degrees
    
    public int startX;             // target fly start X in pixel
    
    public int startY;             // target fly start Y in pixel
    
    public int endX;               // target fly end X in pixel
    
    public int endY;               // target fly end Y in pixel
    
    public int currentX;           // current X position in pixel
    
    public int currentY;           // current Y position in pixel

    public long lastUpdateTime;   // 上次绘制帧时间
    
    public long segmentStartTime;      // 当前移动实例开始时间，主要用于计算经过时间
    
    public int frameColumn;            // current sprite frame column 帧列
    
    public int frameRow;               // current sprite frame row 帧行

    public boolean finished = false;        // whether the current sprite has finished
    
    public boolean pathReady = false;  // 移动初始化标志，位置随机对角线开始结束位置

    public float baseScale;            // target scale 目标大小，是加载尺寸的大小
    
    /**
     * Static scratch array for all sprites. fillUvBuffer overwrites all eight values and copies
     * them into the buffer before each draw.
     */
    public static float[] uvCoords = new float[]{      // 纹理坐标
            0, 0, 
            0, 1, 
            1, 1, 
            1, 0
    };
    
    /**
     * Default only; path setup replaces it with 1000 / fps.
     */
    public int frameIntervalMs = 50;   // 两帧间隔时间

    public AnimalSprite(Context c, QuadMesh vertices, AnimalSpec spec, HashMap<String, ButterflyStyle> textures) {
        context = c;
        spriteVertices = vertices;
        perspective = vertices.getPerspective();
        spriteName = spec.name;
        textureCache = textures;
        if (spec.frameFiles.size() == 1) {// 如果精灵图只有一个
            texturePath = spec.frameFiles.get(0);// 绘制精灵图的路径
        } else {// else 随机选择一个
            // frameFiles must not be empty, because Random.nextInt(0) throws
            // IllegalArgumentException.
            int fileCount = spec.frameFiles.size();
            texturePath = spec.frameFiles.get(random.nextInt(fileCount));
        }
        frameWidth = spec.width;
        frameHeight = spec.height;
        fps = spec.fps;
        durationMs = spec.durationMs;
        horizontalMirror = spec.mirrored;
        baseScale = spec.scale;
        scale = baseScale;
    }

    /* ==================================================
     * 初始方位:
     *   初始化移动的起始点和终点坐标
     *   计算旋转角度
     * ================================================== */
    public final void initRandomPath() {
        if (pathReady) {
            return;
        }

        // Path setup waits until the texture is uploaded, because the sheet size comes from the
        // uploaded bitmap.
        if (texture == null) {
            return;
        }
        if (texture.state != ButterflyStyle.stateUploaded) {
            return;
        }
        
        // 记录大图信息
        textureWidth = texture.width;
        textureHeight = texture.height;
        columns = textureWidth / (frameWidth - 2);
        rows = textureHeight / (frameHeight - 2);

        // 计算使用到的一些变量
        frameIntervalMs = 1000 / fps;
        // Overhang from scaling about the center: scale 1.5 with a 200 px frame gives 0.5 * 200 /
        // 2 = 50 px, and below scale 1 the value is negative. It is fixed here, so a later
        // setScale does not move the path.
        int exWidthPrev = (int) ((scale - 1.0f) * frameWidth / 2);// 移到屏幕之外的前边界
        int exHeightPrev = (int) ((scale - 1.0f) * frameHeight / 2);// 移到屏幕外的上下边界

        /* 起始点与目标点设置 */
        if (random.nextInt(9) % 2 == 0) {
            // horizontal
            int marginTop = perspective.getHeight() / 6;
            // marginTop is a sixth of the height, so for 1200 px startY falls in [200, 1000). The
            // height must be at least 1, because nextInt rejects a bound of 0 or less.
            startY = marginTop + random.nextInt(perspective.getHeight() - marginTop * 2);
            endY = random.nextInt(perspective.getHeight());
            // nextInt(9) yields 0..8, and five of those are even, so this branch is taken 5 times
            // in 9.
            if (random.nextInt(9) % 2 == 0) {
                // Starts fully past the left edge: the frame width plus the scaling overhang.
                startX = -frameWidth - exWidthPrev;
                endX = perspective.getWidth() + exWidthPrev;
            } else {
                startX = perspective.getWidth() + exWidthPrev;
                endX = -frameWidth - exWidthPrev;
            }
            // disX > 0 means moving right to left; disY > 0 means moving toward smaller y.
            int disX = startX - endX;
            int disY = startY - endY;
            rotation = (float) Math.toDegrees(Math.atan(Math.abs(disY * 1.0d / disX)));
            // 因为这是左右运动，角度是按照水平x轴来计算
            // 根据象限设置角度
            if (disX > 0) {// 四象限和一象限
                if (disY < 0) {
                    rotation += -180;
                } else {
                    rotation = -180 - rotation;
                }
            } else {// 第二象限和三象限
                if (disY < 0) {
                    rotation = -rotation;
                }
            }
        } else {
            // vertical
            int marginLeft = perspective.getWidth() / 4;
            // marginLeft is a quarter of the width, so for 720 px startX falls in [180, 540).
            startX = marginLeft + random.nextInt(perspective.getWidth() - marginLeft * 2);
            endX = random.nextInt(perspective.getWidth());
            if (random.nextInt(9) % 2 == 0) {
                startY = -frameHeight - exHeightPrev;
                endY = perspective.getHeight() + exHeightPrev;
            } else {
                startY = perspective.getHeight() + exHeightPrev;
                endY = -frameHeight - exHeightPrev;
            }
            int disX = startX - endX;
            int disY = startY - endY;
            // 这是上下运动，旋转角度按照y轴基准计算
            rotation = (float) Math.toDegrees(Math.atan(Math.abs(disX * 1.0d / disY)));
            // 根据象限设置角度
            if (disY > 0) {// 第一象限，第二象限
                if (disX < 0) {// 第一象限
                    rotation = 90 - rotation;
                } else {// 第二象限
                    rotation += 90;
                }

            } else {// 第三象限，第四象限
                if (disX < 0) {// 第三象限
                    rotation += -90;
                } else {
                    rotation = -90 - rotation;
                }
            }
        }

        // Set only after a full setup, so a sprite whose texture is not ready retries on the next
        // draw.
        pathReady = true;
    }

    /** 左右水平穿行的路径：起点随机在屏幕左边或右边，终点在另一边，
     * 并根据移动方向决定是否翻转
     */
    public final void initMirroredPath() {
        if (pathReady) {
            return;
        }

        if (texture == null) {
            return;
        }
        if (texture.state != ButterflyStyle.stateUploaded) {
            return;
        }

        // 记录大图信息
        textureWidth = texture.width;
        textureHeight = texture.height;
        columns = textureWidth / (frameWidth - 2);
        rows = textureHeight / (frameHeight - 2);

        // 计算帧的间隔
        frameIntervalMs = 1000 / fps;
        
        // 计算移到屏幕外的距离
        int exWidthPrev = (int) ((scale - 1.0f) * frameWidth / 2);
        int exHeightPrev = (int) ((scale - 1.0f) * frameHeight / 2);

        if (!horizontalMirror) {// 不能水平翻转
            // 上下停留的区域
            int marginTop = perspective.getHeight() / 6;
            startY = marginTop + random.nextInt(perspective.getHeight() - marginTop * 2);

            // 目标Y
            endY = random.nextInt(perspective.getHeight());
            if (random.nextInt(9) % 2 == 0) {// 起点在屏幕左边
                startX = -frameWidth - exWidthPrev;
                endX = perspective.getWidth() + exWidthPrev;
            } else {// 起点在屏幕右边
                startX = perspective.getWidth() + exWidthPrev;
                endX = -frameWidth - exWidthPrev;
            }
            // 这是左右运动，旋转角度按照x轴水平线计算。
            int disX = startX - endX;
            int disY = startY - endY;
            rotation = (float) Math.toDegrees(Math.atan(Math.abs(disY * 1.0d / disX)));
            if (disY < 0) {// 第三，四象限
                rotation = -rotation;
            }
            // 从右往左移动时翻转
            if (disX > 0) {
                mirrored = true;
            } else {
                mirrored = false;
            }
        } else {// 可水平翻转
            // 不见在整个高度移动。
            startY = random.nextInt(perspective.getHeight());
            // The random start row is shifted by the overhang and clamped to [0, borderY] so the
            // scaled frame stays on screen. For example, height 1200, frame 184 and overhang 0
            // give borderY 1016.
            startY += exHeightPrev;
            int borderY = perspective.getHeight() - frameHeight - exHeightPrev;
            if (startY < 0) {
                startY = 0;
            } else if (startY > borderY) {
                startY = borderY;
            }
            // 水平线没有上下移动，只是移动方向可能不一样
            endY = startY;

            // 随机左右开始
            boolean leftStart = false;
            if (random.nextInt(9) % 2 == 0) {
                leftStart = true;
            }

            if (leftStart) {// 起点在屏幕左边
                startX = -frameWidth - exWidthPrev;
                endX = perspective.getWidth() + exWidthPrev;
            } else {// 起点在屏幕右边
                startX = perspective.getWidth() + exWidthPrev;
                endX = -frameWidth - exWidthPrev;
            }
            // 根据起始位置判断是否需要翻转
            if (!leftStart) {// 从右边开始，翻转
                mirrored = true;
                // rotation -180 combined with draw's 180° turn about x nets a left-right flip, so
                // a sprite starting on the right faces left without turning upside down.
                rotation = -180;
            } else {
                // rotation is not reset here, so a left start keeps whatever value the field
                // already holds.
                mirrored = false;
            }

        }// end, 水平翻转

        pathReady = true;
    }

    public String getTexturePath() {
        return texturePath;
    }

    public String getSpriteName() {
        return spriteName;
    }

    public boolean isFinished() {
        return finished;
    }

    /** 更新frame改变时的位置
     * 计算新的columns和rows
     * 根据帧时间和移动时间计算新的位置
     */
    public final void updatePosition() {
        // lastUpdateTime starts at 0, so the first call starts both clocks and shows frame (0, 0).
        if (lastUpdateTime <= 0) {// 第一次更新
            lastUpdateTime = SystemClock.uptimeMillis();
            segmentStartTime = lastUpdateTime;
            frameColumn = 0;
            frameRow = 0;
            interpolatePosition();
        } else {
            long intervalMs = Math.abs(SystemClock.uptimeMillis() - lastUpdateTime);// 当前图片持续显示时间
            // At most one frame step happens per call, however many intervals have passed.
            // Position is recomputed only on a step, so movement advances at fps.
            if (intervalMs >= frameIntervalMs) {// 到了图片切换时间了
                // 新的列，行
                frameColumn += 1;
                // Walks the sheet row by row. columns and rows come from path setup and must be
                // non-zero, or % throws ArithmeticException.
                frameColumn %= columns;
                if (frameColumn == 0) {
                    frameRow += 1;
                }
                frameRow %= rows;
                lastUpdateTime = SystemClock.uptimeMillis();

                interpolatePosition();
            }
        }
    }

    /** 插值计算当前位置
     * 飞行持续时间超过设定移动时间finished为true
     */
    public final void interpolatePosition() {
        long timeElapsed = Math.abs(SystemClock.uptimeMillis() - segmentStartTime);// 帧移动实例移动到现在了
        // Past durationMs the sprite snaps to the end point and is marked finished; nothing here
        // restarts it.
        if (timeElapsed > durationMs) {
            // finished
            currentX = endX;
            currentY = endY;
            finished = true;
        } else {
            // Example: startX -200, endX 1280, 2500 ms into 5000 gives -200 + 1480 * 2500 / 5000 =
            // 540. The product is a long, so it does not overflow int.
            currentX = (int) (startX + (endX - startX) * timeElapsed / durationMs);
            currentY = (int) (startY + (endY - startY) * timeElapsed / durationMs);
        }
    }

    /** 目标大小像素 = 原始尺寸像素 * scale */
    public void setScale(float targetRatio) {
        // Affects rendering only; the off-screen overhang was fixed at path setup.
        scale = baseScale * targetRatio;
    }

    /***************************************************************
     *   绘制函数
     ***************************************************************/
    public void draw(GL10 gl) {
        // The texture is taken from the shared cache lazily here, on the GL thread, because
        // uploading needs gl.
        if (texture == null) {//第一次加载或绘制
            prepareTexture(gl);                
        }
        
        if (texture == null) {
            return;
        }        
        // Until the shared entry reaches stateUploaded, no path is set and nothing is drawn. A
        // failed load (stateNone) keeps this sprite invisible, and isFinished stays false.
        if (texture.state != ButterflyStyle.stateUploaded) {
            return;
        }

        if (!pathReady) {
            if (horizontalMirror) {//可以左右翻转的，移动轨迹是有限的（左边进或右边进的直线）
                initMirroredPath();
            } else {//其它图片初始化位置随机
                initRandomPath();
            }
        }
        updatePosition();

        // Matrix calls apply to vertices in reverse order: scale, then z-rotation, then mirroring,
        // then the move to the frame center.
        gl.glPushMatrix();
        gl.glLoadIdentity();

        // current positions are top-left corners. The translate uses the frame center, so rotation
        // and scaling happen about it.
        int centerX = currentX + frameWidth / 2;
        int centerY = currentY + frameHeight / 2;
        gl.glTranslatef(perspective.pixelToX(centerX), perspective.pixelToY(centerY), perspective.getDepth());

        if (mirrored) {
            if (horizontalMirror) {
                // A 180° turn about x followed by the -180° z-rotation set for a right start nets
                // a left-right flip.
                gl.glRotatef(180, 1, 0, 0);
            } else {
                // A 180° turn about y is itself a left-right flip.
                gl.glRotatef(180, 0, 1, 0);
            }
        }

        gl.glRotatef(rotation, 0, 0, 1);
        gl.glScalef(scale, scale, 1.0f);

        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture.textureId);
        // Vertices use the unscaled frame size; glScalef applies scale.
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, spriteVertices.buildVertices(frameWidth, frameHeight));

        FloatBuffer textCoordBuffer =  spriteVertices.getTexCoordBuffer();
        fillUvBuffer(textCoordBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, textCoordBuffer);
        // Four vertices as a triangle fan form the frame quad, matching the four uv pairs.
        gl.glDrawArrays(GL10.GL_TRIANGLE_FAN, 0, 4);

        gl.glPopMatrix();
    }

    /***************************************************************
     *   纹理加载和切换
     ***************************************************************/
    public final void prepareTexture(GL10 gl) {
        // States: stateLoading means the load is running, stateDecoded means the bitmap is ready to
        // upload, stateUploaded means the GL texture is ready, and stateNone means failed. The
        // first sprite for a path creates the entry and starts the load; the others wait on it.
        ButterflyStyle texture = textureCache.get(texturePath);
        if (texture == null) {
            texture = new ButterflyStyle();
            textureCache.put(texturePath, texture);
            
            texture.state = ButterflyStyle.stateLoading;
            loadTextureAsync(texture);
        } else {
            if (texture.state == ButterflyStyle.stateDecoded) {
                if (texture.bitmap != null) {
                    // The upload must run on the GL thread, so it happens here rather than in the
                    // background task.
                    int textureId = TextureUtils.loadTexture(gl, texture.bitmap);
                    // GL texture names are non-zero, so 0 or less is treated as a failed upload.
                    if (textureId > 0) {
                        texture.textureId = textureId;
                        // Path setup reads the bitmap's size as the sheet size.
                        texture.width = texture.bitmap.getWidth();
                        texture.height = texture.bitmap.getHeight();
                        texture.state = ButterflyStyle.stateUploaded;
                        
                        this.texture = texture;

                        // release memory
                        this.texture.bitmap.recycle();
                        this.texture.bitmap = null;
                    } else {
                        texture.state = ButterflyStyle.stateNone;
                    }
                } else {
                    texture.state = ButterflyStyle.stateNone;
                }
            } else if (texture.state == ButterflyStyle.stateUploaded) {
                this.texture = texture;
            }
        }
    }

    /**
     * 创建加载任务
     * @param texture 缓存中的纹理项，加载完成后更新其状态
     */
    public final void loadTextureAsync(ButterflyStyle texture) {
        // The task uses this sprite for its context and texturePath. The result lands in the
        // shared entry, so every sprite with that path sees it.
        BackgroundTasks.execute(new TextureLoadTask(this,texture));
    }
    
    /***************************************************************
     * 纹理帧变换: 按当前帧的行列计算纹理坐标
     ***************************************************************/

    public final void fillUvBuffer(FloatBuffer buffer) {
        int u = getFrameOffsetX();
        int v = getFrameOffsetY();
        int right = u + frameWidth;
        int bottom = v + frameHeight;
        // Example: column 2 of 200 px frames in a 1000 px sheet gives u from 400 / 1000 = 0.4 to
        // 600 / 1000 = 0.6.
        uvCoords[0] = u * 1.0f / textureWidth;
        uvCoords[1] = v * 1.0f / textureHeight;
        uvCoords[2] = u * 1.0f / textureWidth;
        uvCoords[3] = bottom * 1.0f / textureHeight;
        uvCoords[4] = right * 1.0f / textureWidth;
        uvCoords[5] = bottom * 1.0f / textureHeight;
        uvCoords[6] = right * 1.0f / textureWidth;
        uvCoords[7] = v * 1.0f / textureHeight;

        ((Buffer) buffer).clear();
        // clear resets position to 0 before put leaves it at 8, and position(0) rewinds so GL
        // reads from the start. The Buffer casts bind to Buffer's own methods, which avoids
        // missing covariant overrides on older Android runtimes.
        buffer.put(uvCoords);
        ((Buffer) buffer).position(0);
    }

    public final int getFrameOffsetX() {
        // Offsets step by the full frame width, so each cell starts at column * frameWidth.
        return frameColumn * frameWidth;

    }

    public final int getFrameOffsetY() {
        return frameRow * frameHeight;
    }
}
