package screen;

/** The screen part of a consent request: Integer width and height, Double density, a list of insets. */
public class ScreenInfo {
    /**
     * Object-typed: store the boxed types named above. Unset fields stay null.
     */
    public Object width;
    public Object height;
    public Object density;
    public Object insets;
}
