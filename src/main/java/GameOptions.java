/**
 * The options of a match.
 */
public class GameOptions {

    /** Which of the four landscapes the match is played on, 0 to 3 */
    public static int variant;
}
