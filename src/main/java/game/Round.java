package game;

import agent.Agent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.ListIterator;

/**
 * One round of events: for each assignment an AssignmentEvent followed by a ConversationEvent,
 * then the eliminations, run one per nextStep call.
 */
class Round
{

    private int eliminations;
    private int assignments;
    private int conversations;

    private ArrayList<Agent> agents;
    private LinkedList<GameEvent> eventList;
    private ListIterator<GameEvent> eventIterator;
    private GameEvent currentEvent;
    private boolean roundComplete;
    private boolean gameEnded;

    /**
     * Constructor with 1 default elimination.
     * @param ass Number of assignments per confrontation cycle.
     * @param conv Number of conversations per confrontation cycle.
     */
    public Round(int ass, int conv)
    {
        // Two events per assignment; conv is stored but does not change the event count.
        this(ass, conv, 1);
    }

    /**
     * Constructor.
     * @param ass Number of assignments per confrontation cycle.
     * @param conv Number of conversations per confrontation cycle.
     * @param elim Number of eliminations per round.
     */
    public Round(int ass, int conv, int elim)
    {
        assignments = ass;
        conversations = conv;
        eliminations = elim;
        init();
    }

    private void init()
    {
        eventList = new LinkedList<GameEvent>();

        // E.g. ass=2, elim=1 gives Assignment, Conversation, Assignment, Conversation,
        // Elimination.
        for (int ass = 0; ass < assignments; ass++)
        {
            eventList.add(new AssignmentEvent());
            eventList.add(new ConversationEvent());
        }

        for (int elim = 0; elim < eliminations; elim++)
        {
            // The elimination event gets this round so it can call setGameEnded.
            eventList.add(new EliminationEvent(this));
        }

        eventIterator = eventList.listIterator();
    }

    /**
     * Runs one event per call and returns its story lines; after the last event it returns an
     * end-of-round message and marks the round complete.
     */
    public LinkedList<String> nextStep(ArrayList<Agent> agents)
    {
        //controle voor eindspel
        if (agents.size() == 2)
        {
            // With two agents left the game ends before any further event; the winner is whichever
            // of the two is not the mole.
            Agent winner;
            if (agents.get(0).isMole())
            {
                winner = agents.get(1);
            }
            else
            {
                winner = agents.get(0);
            }

            //inform agents that the game has ended.
            for (Agent a : agents)
            {
                // Every agent hears the end with the final agent count, here always 2.
                a.informGameEnd(agents.size());
            }

            //sluit alles af, en dit is afhankelijk van welke agent de mol is.
            //antwoord op de vraag "Wie is de Mol?";
            gameEnded = true;
            LinkedList<String> winMessage = new LinkedList<String>();
            winMessage.add(winner.getName() + " wins the game!");
            return winMessage;
        }

        //controleer of er nog nieuwe events te gebeuren hebben.
        if (eventIterator.hasNext())
        {
            //verhoog stap, en voer volgende stap uit.
            currentEvent = eventIterator.next();

            return currentEvent.execute(agents);
        }
        else
        {
            //we zijn klaar met alle events:
            roundComplete = true;

            //returneer eindboodschap.
            LinkedList<String> endOfRound = new LinkedList<String>();
            endOfRound.add("Round ended!\n" +
                    "-------------------------------------------------------------------------------------------------------------");
            return endOfRound;
        }

    }

    /**
     * Controleer of deze ronde voltooid is. Dus controleer of alle events
     * geexecuteerd zijn.
     * @return True als complete, anders false.
     */
    public boolean hasEnded()
    {
        // Only set after a call finds no events left, one call after the last event ran.
        return roundComplete;
    }

    void setGameEnded()
    {
        gameEnded = true;
    }

    public boolean gameEnded()
    {
        return gameEnded;
    }
}
