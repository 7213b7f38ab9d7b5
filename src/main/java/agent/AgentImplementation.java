package agent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Observable;

/**
 * Abstract class with common methods and fields for players.
 */
public abstract class AgentImplementation extends Observable implements Agent
{

    /** The name of this agent. */
    protected String nameString = "nameless";

    /** Is this agent the mole? */
    protected boolean mole = false;

    /** Has this agent been eliminated? */
    protected boolean eliminated = false;

    /** Contains all other agents and how much they are suspected. */
    protected HashMap<Agent, Double> suspicions = null;

    /** The knowledges the agent has about other players' ideas. */
    protected HashMap<Agent, Agent> secondOrderBelief = null;

    /** A list containing all pondering the agent made so far. */
    protected LinkedList<String> ponderings;

    /** The agent this agent currently votes for. */
    protected Agent currentVote;
    protected String typeString = "plain contestant";

    public AgentImplementation()
    {
        suspicions = new HashMap<Agent, Double>();
        secondOrderBelief = new HashMap<Agent, Agent>();
        ponderings = new LinkedList<String>();
    }

    public AgentImplementation(String name)
    {
        suspicions = new HashMap<Agent, Double>();
        mole = false;
        secondOrderBelief = new HashMap<Agent, Agent>();
        ponderings = new LinkedList<String>();
        nameString = name;
    }

    public LinkedList<String> getPonderings()
    {
        return ponderings;
    }

    /**
     * Adds the specified string into the ponderings
     * {@link AgentImplementation#ponderings}.
     *
     * @param p the thought to add
     */
    protected void ponder(String p)
    {
        ponderings.addLast(p);
        updateView();
    }

    @Override
    public Agent tellConversation()
    {
        return currentVote;
    }

    @Override
    public void listenConversation(Agent speaker, Agent suspicion)
    {
        secondOrderBelief.put(speaker, suspicion);
    }

    /**
     * Informs the agent that she was eliminated.
     */
    @Override
    public void eliminate()
    {
        ponder("Too bad, I was eliminated from the game...");
        eliminated = true;
    }

    @Override
    public boolean isEliminated()
    {
        return eliminated;
    }

    @Override
    public void updateSuspicion(Agent a, double factor)
    {
        // A negative factor is ignored so suspicions never turn negative.
        if (factor < 0)
            return;
        if (a != this)
        {
            // Unboxing throws if the agent was never added as a competitor, so addCompetitor must
            // come first.
            double prevValue = suspicions.get(a);
            suspicions.put(a, factor * prevValue);
        }
    }

    /**
     * Clears all things the agent knows about other players' suspicions.
     */
    public void clearSecondOrderBelief()
    {
        secondOrderBelief.clear();
    }

    @Override
    public Agent vote()
    {
        return currentVote;
    }

    /**
     * Makes a decision of whom to vote for. If there are more than 1 players
     * with maximal suspicion, chooses one of them at random.
     */
    protected void decideVote()
    {
        ArrayList<Agent> maxSuspiciousAgents = getMaxSuspiciousAgents();
        // Picks uniformly among tied agents; with three tied, Math.random values of 0.34 and 0.67
        // give indices 1 and 2.
        int randIndex =
            (int) Math.floor(Math.random() * maxSuspiciousAgents.size());
        // Throws when there are no competitors, since the list of maxima is then empty.
        Agent mostSuspicious = maxSuspiciousAgents.get(randIndex);
        currentVote = mostSuspicious;
    }

    /**
     * Returns an ArrayList containing all the agents that have been assigned a
     * maximal suspicion by this agent.
     *
     * @return the ArrayList containing all agents with this agents' maximal
     * suspicion
     */
    protected final ArrayList<Agent> getMaxSuspiciousAgents()
    {
        // Starting at 0 works because suspicions are never negative; the >= keeps ties.
        double max = 0;
        for (Map.Entry<Agent, Double> entry : suspicions.entrySet())
            if (entry.getValue() >= max)
            {
                max = entry.getValue();
            }

        ArrayList<Agent> maxSuspiciousAgents = new ArrayList<Agent>();

        for (Map.Entry<Agent, Double> entry : suspicions.entrySet())
            if (entry.getValue() == max)
            {
                maxSuspiciousAgents.add(entry.getKey());
            }
        return maxSuspiciousAgents;
    }

    @Override
    public void addCompetitor(Agent competitor)
    {
        if (competitor != this)
        {
            // A newcomer starts at the current average, then everything is rescaled; the first one
            // starts at 1.0 because the map was empty.
            suspicions.put(competitor, avgSuspicion());
            normalizeSuspicions();
        }
    }

    @Override
    public void addCompetitors(Collection<Agent> others)
    {
        Iterator<Agent> competitorIterator = others.iterator();

        while (competitorIterator.hasNext())
        {
            Agent competitor = competitorIterator.next();
            if (this == competitor)
            {
                continue;
            }
            addCompetitor(competitor);
        }
    }

    @Override
    public boolean isMole()
    {
        return mole;
    }

    @Override
    public String getName()
    {
        return nameString;
    }

    public void setName(String name)
    {
        nameString = name;
    }

    /**
     * Gives the average suspicion this agent has.
     *
     * @return the latter
     */
    protected double avgSuspicion()
    {
        // With no competitors the average is taken as 1.0 rather than dividing by zero.
        if (suspicions.isEmpty())
        {
            return 1.0;
        }

        return summedSuspicion() / suspicions.size();
    }

    @Override
    public void normalizeSuspicions()
    {
        // When all values are zero they are reset to 1 so they share equally instead of dividing
        // by zero.
        if (summedSuspicion() == 0)
            for (Map.Entry<Agent, Double> entry : suspicions.entrySet())
            {
                entry.setValue(1.0);
            }

        // With an empty map the sum stays 0 and the factor is infinity, but there is nothing to
        // scale.
        double factor = 1 / summedSuspicion();

        // A new map replaces the old one, so a map obtained earlier from getSuspicions keeps its
        // old values.
        HashMap<Agent, Double> temp = new HashMap<Agent, Double>();

        Iterator<Map.Entry<Agent, Double>> suspicionsIterator =
            suspicions.entrySet().iterator();

        while (suspicionsIterator.hasNext())
        {
            Map.Entry<Agent, Double> currentEntry = suspicionsIterator.next();

            temp.put(currentEntry.getKey(),
                currentEntry.getValue() * factor);
        }

        suspicions = temp;
    }

    /**
     * Returns the sum of all suspicion values the agent has.
     *
     * @return the sum
     */
    protected double summedSuspicion()
    {
        double result = 0.0;
        Iterator<Double> susp = suspicions.values().iterator();
        while (susp.hasNext())
        {
            result += susp.next();
        }
        return result;
    }

    /**
     * Observers such as AgentView redraw after every pondering.
     */
    protected void updateView()
    {
        setChanged();
        notifyObservers();
    }

    @Override
    public String toString()
    {
        return getName();
    }

    public HashMap<Agent, Double> getSuspicions()
    {
        return suspicions;
    }

    public String getTypeString()
    {
        return typeString;
    }

    protected void setTypeString(String s)
    {
        typeString = s;
    }

    /**
     * Returns the number of competitors that the agent has.
     *
     * @return the number of competitors
     */
    public int getNumberOfCompetitors()
    {
        return suspicions.size();
    }

}
