package cn.meldetro.mix;

/**
 * A wanted width/height ratio and how far a size may be off it.
 */
final class AspectRatio {
    final float ratio;

    final float tolerance;

    AspectRatio(float ratio, float tolerance) {
        this.ratio = ratio;
        this.tolerance = tolerance;
    }
}
