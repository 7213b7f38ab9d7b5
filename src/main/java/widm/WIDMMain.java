/*
 * Holds the start settings and the list of created games, and keeps the program alive on its own
 * thread. The constructor opens MainView, which reads the default, minimum and maximum settings
 * through the getters; the field initializers have already run by then. createGame turns the
 * window's current settings into a GameModel with the next simulation index. run polls every 40 ms
 * until die clears the flag, then ends the JVM.
 */
package widm;

import game.GameModel;

import java.util.ArrayList;
import java.util.Observable;
import java.util.logging.Level;
import java.util.logging.Logger;

class WIDMMain extends Observable implements Runnable
{

    MainView view;
    /**
     * die writes this flag from the GUI thread, and the run loop reads it on its own thread;
     * volatile makes that write visible to the loop.
     */
    private volatile boolean stayAlive;
    private int minNumberOfAgents = 4;
    private int maxNumberOfAgents = 20;
    private int numberOfAgents = 10;
    private int minNumberOfAssignments = 1;
    private int maxNumberOfAssignments = 4;
    private int numberOfAssignments = 1;
    private Thread thread;
    private ArrayList<GameModel> games;
    private int simulationIndex = 0;

    public WIDMMain()
    {
        //maak de view voor het mainprogramma
        view = new MainView(this);
        games = new ArrayList<GameModel>();
    }

    /**
     * Tell notifyObservers to notify its observers about any changes in the
     * model.
     */
    private void update()
    {
        // notifyObservers only reaches the observers after setChanged has marked the model as
        // changed.
        setChanged();
        notifyObservers();
    }

    public void startThread()
    {
        thread = new Thread(this);
        thread.start();
    }

    public void createGame()
    {
        // simulationIndex is handed over before it is incremented, so the first game gets 0 and
        // the second gets 1.
        GameModel g = new GameModel(view.getNumberOfAgents(), view.getNumberOfAss(), simulationIndex);
        games.add(g);
        simulationIndex++;
    }

    public void destroyGame(GameModel g)
    {
        // The index drops with each removal and is kept at 0 or above; after two games (index 2),
        // removing one means the next game gets index 1 again.
        simulationIndex--;
        if (simulationIndex < 0)
        {
            simulationIndex = 0;
        }
        games.remove(g);
    }

    @Override
    public void run()
    {
        stayAlive = true;
        System.out.println("Main module just started...");
        //Controlleer iedere 40 ms
        while (stayAlive)
        {
            try
            {
                Thread.sleep(40);
            }
            catch (InterruptedException ex)
            {
                // An interrupt is only logged, and the loop keeps polling until stayAlive is
                // false.
                Logger.getLogger(WIDMMain.class.getName()).log(Level.SEVERE,
                        null, ex);
            }
        }
        System.out.println("Stopping main module...");
        // Ends the whole JVM, including any open game windows.
        System.exit(0); //stop programma.
    }

    public void die()
    {
        stayAlive = false;
        System.out.println("Exit clicked");
    }

    //getters en setters
    public int getNumberOfAgents()
    {
        return numberOfAgents;
    }

    public void setNumberOfAgents(int numberOfAgents)
    {
        this.numberOfAgents = numberOfAgents;
    }

    public int getNumberOfAssignments()
    {
        return numberOfAssignments;
    }

    public void setNumberOfAssignments(int numberOfAssignments)
    {
        this.numberOfAssignments = numberOfAssignments;
    }

    public int getMaxNumberOfAgents()
    {
        return maxNumberOfAgents;
    }

    public void setMaxNumberOfAgents(int maxNumberOfAgents)
    {
        this.maxNumberOfAgents = maxNumberOfAgents;
    }

    public int getMaxNumberOfAssignments()
    {
        return maxNumberOfAssignments;
    }

    public void setMaxNumberOfAssignments(int maxNumberOfAssignments)
    {
        this.maxNumberOfAssignments = maxNumberOfAssignments;
    }

    public int getMinNumberOfAgents()
    {
        return minNumberOfAgents;
    }

    public void setMinNumberOfAgents(int minNumberOfAgents)
    {
        this.minNumberOfAgents = minNumberOfAgents;
    }

    public int getMinNumberOfAssignments()
    {
        return minNumberOfAssignments;
    }

    public void setMinNumberOfAssignments(int minNumberOfAssignments)
    {
        this.minNumberOfAssignments = minNumberOfAssignments;
    }
}
