/*
 * Eight named points of a rectangle (four corners and four side midpoints), each reading its own x
 * and y from a MultiRect and naming the point opposite it or next to it. Callers sample a point
 * with getPos. setPos hands a move back to MultiRect.setEdgePosition with the constant itself, so
 * the rect decides how to reshape. The static arrays group the constants for loops over corners
 * only, sides only, or both.
 */
package ly.img.android.pesdk.backend.model.constant;

import ly.img.android.pesdk.backend.model.chunk.MultiRect;

/**
 * Named points of a MultiRect: the four corners and the midpoints of its four sides.
 */
public enum RectEdge {
    /**
     * Corner constants return another corner from every neighbor method. The horizontal neighbor
     * keeps the same top or bottom row, the vertical neighbor keeps the same left or right column,
     * and opposite is the diagonal corner.
     */
    TOP_LEFT {
        @Override
        public float getPosX(MultiRect transformedRect) {
            return transformedRect.left;
        }

        @Override
        public float getPosY(MultiRect transformedRect) {
            return transformedRect.top;
        }

        @Override
        public RectEdge opposite() {
            return BOTTOM_RIGHT;
        }

        @Override
        public RectEdge horizontalNeighborEdge() {
            return TOP_RIGHT;
        }

        @Override
        public RectEdge verticalNeighborEdge() {
            return BOTTOM_LEFT;
        }
    },
    /**
     * Side midpoints take the rect center along their side. For left 10, right 30, top 0 and
     * bottom 40, TOP reads (20, 0) and RIGHT reads (30, 20).
     */
    TOP {
        @Override
        public float getPosX(MultiRect transformedRect) {
            return transformedRect.centerX();
        }

        @Override
        public float getPosY(MultiRect transformedRect) {
            return transformedRect.top;
        }

        @Override
        public RectEdge opposite() {
            return BOTTOM;
        }

        @Override
        public RectEdge horizontalNeighborEdge() {
            // For TOP and BOTTOM the horizontal neighbor is RIGHT and the vertical neighbor is
            // LEFT, while LEFT and RIGHT answer BOTTOM and TOP. Stepping horizontally twice from
            // TOP therefore goes TOP to RIGHT to BOTTOM rather than back to TOP.
            return RIGHT;
        }

        @Override
        public RectEdge verticalNeighborEdge() {
            return LEFT;
        }
    },
    LEFT {
        @Override
        public float getPosX(MultiRect transformedRect) {
            return transformedRect.left;
        }

        @Override
        public float getPosY(MultiRect transformedRect) {
            return transformedRect.centerY();
        }

        @Override
        public RectEdge opposite() {
            return RIGHT;
        }

        @Override
        public RectEdge horizontalNeighborEdge() {
            return BOTTOM;
        }

        @Override
        public RectEdge verticalNeighborEdge() {
            return TOP;
        }
    },
    RIGHT {
        @Override
        public float getPosX(MultiRect transformedRect) {
            return transformedRect.right;
        }

        @Override
        public float getPosY(MultiRect transformedRect) {
            return transformedRect.centerY();
        }

        @Override
        public RectEdge opposite() {
            return LEFT;
        }

        @Override
        public RectEdge horizontalNeighborEdge() {
            return BOTTOM;
        }

        @Override
        public RectEdge verticalNeighborEdge() {
            return TOP;
        }
    },
    BOTTOM {
        @Override
        public float getPosX(MultiRect transformedRect) {
            return transformedRect.centerX();
        }

        @Override
        public float getPosY(MultiRect transformedRect) {
            return transformedRect.bottom;
        }

        @Override
        public RectEdge opposite() {
            return TOP;
        }

        @Override
        public RectEdge horizontalNeighborEdge() {
            return RIGHT;
        }

        @Override
        public RectEdge verticalNeighborEdge() {
            return LEFT;
        }
    },
    TOP_RIGHT {
        @Override
        public float getPosX(MultiRect transformedRect) {
            return transformedRect.right;
        }

        @Override
        public float getPosY(MultiRect transformedRect) {
            return transformedRect.top;
        }

        @Override
        public RectEdge opposite() {
            return BOTTOM_LEFT;
        }

        @Override
        public RectEdge horizontalNeighborEdge() {
            return TOP_LEFT;
        }

        @Override
        public RectEdge verticalNeighborEdge() {
            return BOTTOM_RIGHT;
        }
    },
    BOTTOM_RIGHT {
        @Override
        public float getPosX(MultiRect transformedRect) {
            return transformedRect.right;
        }

        @Override
        public float getPosY(MultiRect transformedRect) {
            return transformedRect.bottom;
        }

        @Override
        public RectEdge opposite() {
            return TOP_LEFT;
        }

        @Override
        public RectEdge horizontalNeighborEdge() {
            return BOTTOM_LEFT;
        }

        @Override
        public RectEdge verticalNeighborEdge() {
            return TOP_RIGHT;
        }
    },
    BOTTOM_LEFT {
        @Override
        public float getPosX(MultiRect transformedRect) {
            return transformedRect.left;
        }

        @Override
        public float getPosY(MultiRect transformedRect) {
            return transformedRect.bottom;
        }

        @Override
        public RectEdge opposite() {
            return TOP_RIGHT;
        }

        @Override
        public RectEdge horizontalNeighborEdge() {
            return BOTTOM_RIGHT;
        }

        @Override
        public RectEdge verticalNeighborEdge() {
            return TOP_LEFT;
        }
    };
    
    /**
     * The four corners in the order top left, top right, bottom right, bottom left.
     */
    public static final RectEdge[] EDGES;
    /**
     * The corners followed by LEFT and RIGHT, the two midpoints on the vertical sides, leaving out
     * TOP and BOTTOM.
     */
    public static final RectEdge[] EDGES_AND_HORIZONTAL_SIDES;
    /**
     * All eight points, corners first in EDGES order and then the midpoints in SIDES order.
     */
    public static final RectEdge[] EDGES_AND_SIDES;
    /**
     * The four midpoints ordered TOP, LEFT, RIGHT, BOTTOM.
     */
    public static final RectEdge[] SIDES;


    public abstract float getPosX(MultiRect transformedRect);

    public abstract float getPosY(MultiRect transformedRect);

    public abstract RectEdge horizontalNeighborEdge();

    public abstract RectEdge opposite();

    public abstract RectEdge verticalNeighborEdge();

    /**
     * Allocates a new two-element array on each call; the two-argument overload writes into a
     * caller's array instead.
     */
    public final float[] getPos(MultiRect transformedRect) {
        return new float[]{getPosX(transformedRect), getPosY(transformedRect)};
    }

    /**
     * Writes x to pos[0] and y to pos[1] and returns that same array. pos needs a length of at
     * least 2 or ArrayIndexOutOfBoundsException is thrown.
     */
    public float[] getPos(MultiRect transformedRect, float[] pos) {
        pos[0] = getPosX(transformedRect);
        pos[1] = getPosY(transformedRect);
        return pos;
    }

    /**
     * Moves this point of the rect to (x, y). How the rest of the rect follows is left to
     * setEdgePosition.
     */
    public void setPos(MultiRect transformedRect, float x, float y) {
        transformedRect.setEdgePosition(this, x, y);
    }

    static {
        // The arrays are filled here, after all eight constants have been constructed, so each
        // entry refers to a finished constant.
        SIDES = new RectEdge[]{TOP, LEFT, RIGHT, BOTTOM};
        EDGES = new RectEdge[]{TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT};
        EDGES_AND_SIDES = new RectEdge[]{TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT, TOP, LEFT, RIGHT, BOTTOM};
        EDGES_AND_HORIZONTAL_SIDES = new RectEdge[]{TOP_LEFT, TOP_RIGHT, BOTTOM_RIGHT, BOTTOM_LEFT, LEFT, RIGHT};
    }
}
