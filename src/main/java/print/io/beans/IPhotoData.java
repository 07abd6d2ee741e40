/*
 * Base for photos from each source, holding the image URL, a list index and selection state. A
 * force-selected photo is locked into selection: forcing selects it, and setSelected can no longer
 * clear it.
 */
package print.io.beans;

public abstract class IPhotoData {

    protected boolean forceSelected;
    /**
     * -1 until setIndexOfPhoto assigns a position.
     */
    protected int indexOfPhoto = -1;
    protected String imageUrl;
    protected boolean selected;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIndexOfPhoto() {
        return indexOfPhoto;
    }

    public boolean isForceSelected() {
        return forceSelected;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Turning the force on also selects the photo. Turning it off leaves selected as it was.
     */
    public void setForceSelected(boolean forceSelected) {
        this.forceSelected = forceSelected;
        if (forceSelected && !selected) {
            selected = true;
        }
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIndexOfPhoto(int indexOfPhoto) {
        this.indexOfPhoto = indexOfPhoto;
    }

    /**
     * Reports whether the request took effect. When forced, true selects and returns true, while
     * false is ignored and returns false. When not forced, the value is applied and true is always
     * returned.
     */
    public boolean setSelected(boolean selected) {
        boolean canSelect = selected;

        if (forceSelected) {
            if (selected && !this.selected) {
                this.selected = true;
            }
        } else {
            this.selected = selected;
            canSelect = true;
        }
        return canSelect;
    }
}
