/*
 * Starts the program: warns if command-line arguments are given, then creates WIDMMain, which
 * opens the start window, and starts its thread.
 */
package widm;

public class WIDM
{

    /**
     * Start het spel.
     * @param commandLineArgs
     */
    public static void main(String[] commandLineArgs)
    {
        if (commandLineArgs.length > 0)
        {
            System.out.println("No command line arguments are needed. "
                    + "So do not supply them! Starting normally...");
        }

        WIDMMain gameThread = new WIDMMain();

        gameThread.startThread();
    }
}
