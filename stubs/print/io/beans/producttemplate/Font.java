package print.io.beans.producttemplate;

/**
 * Stand-in for the print-shop SDK's Font (outside code, not served): the fonts a text layer can
 * take, each with the name the print service uses, its file under assets/fonts and its name on
 * screen.
 */
public enum Font {
    OPEN_SANS("open sans", "OpenSans-Regular.ttf", "Open Sans"),
    SERIF("serif", "Serif-Regular.ttf", "Serif"),
    MONO("mono", "Mono-Regular.ttf", "Mono");

    private final String serverName;
    private final String fileName;
    private final String displayName;

    Font(String serverName, String fileName, String displayName) {
        this.serverName = serverName;
        this.fileName = fileName;
        this.displayName = displayName;
    }

    public String getServerName() { return serverName; }
    public String getFileName() { return fileName; }
    public String getDisplayName() { return displayName; }

    /** The font of that server name, else the first. */
    public static Font getFont(String serverName) {
        for (Font font : values()) {
            if (font.serverName.equalsIgnoreCase(serverName)) return font;
        }
        return OPEN_SANS;
    }
}
