/*
 * Builds the sprite parameters that AnimalSprite needs for each animal. createSpec matches an
 * AnimalInfo's name against the repository's name constants and calls one builder. Each builder
 * fills a new AnimalSpec with a fixed frame size, frame rate, crossing time and optional
 * mirroring, takes its scale from a dimension resource, and then fills frameFiles from the asset
 * directory animals/<name> through loadFrameFiles. Butterflies are matched by prefix and also get
 * the AnimalInfo label added as an extra entry, and an unmatched name yields null. Nothing is
 * cached: each call builds a new spec and lists the assets again.
 */
package app.animal.sprite;

import android.content.Context;
import android.content.res.AssetManager;

import app.cache.AnimalRepository;
import app.util.ResourceUtils;

import com.galreria.funny.animals.R;
import com.galreria.funny.model.AnimalInfo;

import java.util.ArrayList;

/** 动物动画帧创建
 * the factory class for short-write the sprite parameters
 *
 */
public class AnimalSpecFactory {

    /**
     * 统一入口
     * 按动物名称创建对应的帧动画参数，未知的动物返回 null
     */
    public static AnimalSpec createSpec(Context c, AnimalInfo animal) {
        // animal must be non-null. Its name is read once and used both to pick the builder and as
        // the spec name, so it also decides which asset directory is listed.
        String animalName = animal.name;

        // This stays null when no branch matches, and that null is what createSpec returns for an
        // unknown animal.
        AnimalSpec spec = null;
        // The constants sit on the left of equals, so a null name fails every exact test without
        // throwing; it only throws NullPointerException when it reaches startsWith.
        if (AnimalRepository.scorpionName.equals(animalName)) {
            spec = createScorpion(c, animalName);
        } else if (AnimalRepository.antName.equals(animalName)) {
            spec = createAnt(c, animalName);
        } else if (AnimalRepository.batName.equals(animalName)) {
            spec = createBat(c, animalName);
        } else if (AnimalRepository.beeName.equals(animalName)) {
            spec = createBee(c, animalName);
        } else if (AnimalRepository.cockroachName.equals(animalName)) {
            spec = createCockroach(c, animalName);
        } else if (AnimalRepository.crabName.equals(animalName)) {
            spec = createCrab(c, animalName);
        } else if (AnimalRepository.crayfishName.equals(animalName)) {
            spec = createCrayfish(c, animalName);
        } else if (AnimalRepository.dinosaurName.equals(animalName)) {
            spec = createDinosaur(c, animalName);
        } else if (AnimalRepository.dobermanName.equals(animalName)) {
            spec = createDoberman(c, animalName);
        } else if (AnimalRepository.dragonflyName.equals(animalName)) {
            spec = createDragonfly(c, animalName);
        } else if (AnimalRepository.flyName.equals(animalName)) {
            spec = createFly(c, animalName);
        } else if (AnimalRepository.hamsterName.equals(animalName)) {
            spec = createHamster(c, animalName);
        } else if (AnimalRepository.ladybugName.equals(animalName)) {
            spec = createLadybug(c, animalName);
        } else if (AnimalRepository.lizardName.equals(animalName)) {
            spec = createLizard(c, animalName);
        } else if (AnimalRepository.mosquitoName.equals(animalName)) {
            spec = createMosquito(c, animalName);
        } else if (AnimalRepository.mouseName.equals(animalName)) {
            spec = createMouse(c, animalName);
        } else if (AnimalRepository.shepherdName.equals(animalName)) {
            spec = createShepherd(c, animalName);
        } else if (AnimalRepository.snailName.equals(animalName)) {
            spec = createSnail(c, animalName);
        } else if (AnimalRepository.spiderName.equals(animalName)) {
            spec = createSpider(c, animalName);
        } else if (AnimalRepository.squirrelName.equals(animalName)) {
            spec = createSquirrel(c, animalName);
        } else if (animalName.startsWith(AnimalRepository.butterflyName)) {
            spec = createButterfly(c, animalName);
            // The label is added as given, without the animals/ prefix, after the listed asset
            // paths. AnimalSprite picks a frameFiles entry at random, so the label is one
            // candidate among them, and a butterfly's list is never empty.
            spec.frameFiles.add(animal.label);// 添加图片名
        }
        // Unknown names return null, so a caller must check the result before passing it to the
        // AnimalSprite constructor, which reads spec.name.
        return spec;
    }

    /**
     * BAT / 蝙蝠间参数
     * 
     */
    public static AnimalSpec createBat(Context c, String name) {
        // Every builder follows the same order: a new spec, then the fixed frame size, fps and
        // duration, then the scale, then the frame listing.
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        // width and height are the size of one frame in the sheet. AnimalSprite divides the
        // uploaded sheet by width-2 and height-2 to count columns and rows, and steps the texture
        // offsets by the full frame size.
        spec.width = 140;
        spec.height = 260;
        // AnimalSprite turns fps into a frame interval by integer division: 1000 / 28 = 35 ms
        // between frame changes.
        spec.fps = 28;
        // This is the time to travel from the start point to the end point. Position is
        // interpolated linearly, and the sprite is marked finished once the elapsed time exceeds
        // this value.
        spec.durationMs = 5000;
        // The 1f forces float division, so the ratio keeps its fraction. For example, a dimension
        // of 210 against width 140 gives a scale of 1.5, not 1.
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_bat) / spec.width; // target width / frame width
        // This must run after name is set, because the directory listed is animals/ plus
        // spec.name.
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** 蜜蜂 */
    public static AnimalSpec createBee(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 200;
        spec.height = 260;
        spec.fps = 28;
        spec.durationMs = 5000;
        // For example, a dimension of 100 against a frame width of 200 gives a scale of 0.5, which
        // halves the drawn size.
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_bee) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** 蝴蝶 */
    public static AnimalSpec createButterfly(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 200;
        spec.height = 180;
        // 10 fps gives 1000 / 10 = 100 ms per frame, nearly three times the 35 ms interval of bat
        // or bee.
        spec.fps = 10;
        spec.durationMs = 8000;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_butterfly) / spec.width; // target width / frame width
        // Here name is the full prefixed butterfly name, so each variant lists its own directory
        // before createSpec adds the label.
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** CockRoach */
    public static AnimalSpec createCockroach(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        // With a width of 254, columns are counted with 252: a 1016-pixel-wide sheet gives 1016 /
        // 252 = 4 columns.
        spec.width = 254;
        spec.height = 180;
        spec.fps = 12;
        spec.durationMs = 8000;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_cockroach) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Crab 蟹 */
    public static AnimalSpec createCrab(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 260;
        spec.height = 160;
        spec.fps = 24;
        spec.durationMs = 6000;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_crab) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Crayfish 小龙虾*/
    public static AnimalSpec createCrayfish(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 200;
        // With a height of 147, rows are counted with 145: a 294-pixel-tall sheet gives 294 / 145
        // = 2 rows.
        spec.height = 147;
        spec.fps = 16;
        spec.durationMs = 8000;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_crayfish) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Dinosaur */
    public static AnimalSpec createDinosaur(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 300;
        spec.height = 169;
        // 8 fps gives 125 ms per frame. Only spider, at 6 fps, changes frames more slowly.
        spec.fps = 8;
        spec.durationMs = 10000;
        // mirrored becomes AnimalSprite.horizontalMirror, which selects initMirroredPath. That
        // path is a level crossing with endY equal to startY, and the sprite is flipped when it
        // starts on the right.
        spec.mirrored = true;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_dinosaur) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Doberman  杜宾犬*/
    public static AnimalSpec createDoberman(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 260;
        spec.height = 184;
        spec.fps = 24;
        spec.durationMs = 6000;
        // Mirrored like dinosaur, so the doberman crosses on a horizontal line instead of a random
        // slanted path.
        spec.mirrored = true;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_doberman) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Dragonfly 蜻蜓*/
    public static AnimalSpec createDragonfly(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 150;
        spec.height = 200;
        spec.fps = 18;
        spec.durationMs = 5000;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_dragonfly) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Fly 苍蝇*/
    public static AnimalSpec createFly(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        // 70x70 is the smallest frame. Columns are counted with 68, so a 272-pixel-wide sheet has
        // 4 columns.
        spec.width = 70;
        spec.height = 70;
        spec.fps = 8;
        spec.durationMs = 8000;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_fly) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Hamster 仓鼠*/
    public static AnimalSpec createHamster(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 200;
        spec.height = 236;
        spec.fps = 16;
        spec.durationMs = 8000;
        spec.mirrored = true;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_hamster) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Ladybug 瓢虫*/
    public static AnimalSpec createLadybug(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 70;
        spec.height = 70;
        spec.fps = 12;
        spec.durationMs = 10000;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_ladybug) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Lizard 蜥蜴*/
    public static AnimalSpec createLizard(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 250;
        spec.height = 100;
        spec.fps = 10;
        // The position is interpolated over 14000 ms, so at 7000 ms the sprite sits midway between
        // start and end.
        spec.durationMs = 14000;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_lizard) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Mosquito 蚊子*/
    public static AnimalSpec createMosquito(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 150;
        spec.height = 150;
        spec.fps = 28;
        spec.durationMs = 8000;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_mosquito) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Mouse */
    public static AnimalSpec createMouse(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        // This is the widest frame. For example, a width_mouse dimension of 200 gives a scale of
        // 0.5.
        spec.width = 400;
        spec.height = 100;
        spec.fps = 20;
        spec.durationMs = 5000;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_mouse) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Scorpion */
    public static AnimalSpec createScorpion(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 250;
        spec.height = 160;
        spec.fps = 8;
        spec.durationMs = 8000;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_scorpion) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Shepherd 狗*/
    public static AnimalSpec createShepherd(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 300;
        spec.height = 210;
        spec.fps = 10;
        spec.durationMs = 6000;
        // Mirrored; the other horizontally mirrored builders are dinosaur, doberman and hamster.
        spec.mirrored = true;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_shepherd) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Snail 蜗牛*/
    public static AnimalSpec createSnail(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 150;
        spec.height = 150;
        spec.fps = 8;
        // 15000 ms is the longest crossing time among the builders.
        spec.durationMs = 15000;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_snail) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Spider 蜘蛛*/
    public static AnimalSpec createSpider(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 200;
        spec.height = 150;
        // 6 fps is the lowest rate of any builder: 1000 / 6 = 166 ms per frame.
        spec.fps = 6;
        spec.durationMs = 8000;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_spider) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Squirrel 松鼠*/
    public static AnimalSpec createSquirrel(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 200;
        spec.height = 108;
        spec.fps = 20;
        spec.durationMs = 5000;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_squirrel) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /** Ant 蚂蚁*/
    public static AnimalSpec createAnt(Context c, String name) {
        AnimalSpec spec = new AnimalSpec();
        spec.name = name;
        spec.width = 150;
        spec.height = 105;
        spec.fps = 8;
        spec.durationMs = 10000;
        spec.scale = 1f * ResourceUtils.getDimension(R.dimen.width_ant) / spec.width; // target width / frame width
        loadFrameFiles(c, spec.name, spec.frameFiles);
        return spec;
    }

    /**加载单帧动画图片资源*/
    public static void loadFrameFiles(Context c, String name, ArrayList<String> list) {
        // Entries are appended to the caller's list rather than replacing it, so calling this
        // twice on the same list duplicates them.
        AssetManager assets = c.getAssets();
        try {
            // Paths are relative to the assets root, and the directory name is exactly the spec
            // name: name hamster lists animals/hamster.
            String animalName = "animals/" + name;
            // list returns bare entry names, so each one is joined back onto the directory to form
            // a full asset path.
            String[] files = assets.list(animalName);
            if (files != null) {
                for (String file : files) {
                    list.add(animalName + "/" + file);
                }
            }
        } catch (Throwable e) {
            // Any failure, including an IOException from list, is only printed. The list keeps
            // whatever was added before the failure, possibly nothing, and the caller still gets
            // its spec.
            e.printStackTrace();
        }
    }
}
