package print.io.beans;

import java.util.*;

/** Stand-in for the print-shop SDK's beans's PhonePhoto (outside code, not served): only the members the print-shop screens call. */
public class PhonePhoto {
    public boolean isSelected() { return false; }
    public void setIndexOfPhoto(int a0) {  }
    public java.lang.String getImageUrl() { return null; }
    public int getHeight() { return 0; }
    public int getWidth() { return 0; }
    public int getIndexOfPhoto() { return 0; }
    public void setSelected(boolean a0) {  }
}
