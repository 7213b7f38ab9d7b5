/*
 * A mole that decides on each assignment whether to sabotage. It first collects the spectators
 * that have told it they suspect it, then clears all remembered conversations. It sabotages when
 * it works alone or when no such spectator is watching, and cooperates when at least one is.
 */
package agent;

import game.Assignment;

import java.util.ArrayList;
import java.util.Iterator;

import tools.ListTools;

public class SmartMole extends Mole
{

    public SmartMole(String name)
    {
        super(name);
    }

    @Override
    public void listenConversation(Agent speaker, Agent suspicion)
    {
        super.listenConversation(speaker, suspicion);
        // String concatenation uses toString(), which returns the agent's name.
        if (equals(suspicion))
            ponder(speaker + " just told me he thinks I am the mole. "
                + "I should be careful...");
        else
            ponder("hehe... " + speaker + " thinks " + suspicion
                + " is the mole. He has no clue.");

    }

    /**
     * A smart mole cooperates when it is observed by a spectator it knows
     * suspects it; otherwise it sabotages the assignment.
     */
    @Override
    public boolean doAssignment(Assignment ass)
    {
        ArrayList<Agent> spectators = ass.getSpectators(this);
        Iterator<Agent> spectIter = spectators.iterator();
        ArrayList<Agent> suspectingSpectators = new ArrayList<Agent>();
        while (spectIter.hasNext())
        {
            Agent current = spectIter.next();
            // A spectator counts only if it told this mole that the mole is its suspect. A
            // spectator that said nothing is treated as not suspecting it.
            if (secondOrderBelief.containsKey(current))
                if (secondOrderBelief.get(current).equals(this))
                    suspectingSpectators.add(current);
        }
        // Cleared right after scanning, so the next decision depends only on conversations heard
        // after this one.
        clearSecondOrderBelief();
        
        String spectatorString = ListTools.parseListToSummation(
                (ArrayList<Agent>) spectators.clone());
        
        String suspectingSpectatorsString = ListTools.parseListToSummation(
                (ArrayList<Agent>) suspectingSpectators.clone());

        // Example: with spectators A and B, if A named this mole it cooperates. If A named C and B
        // said nothing, it sabotages.
        if (spectators.isEmpty())
        {
            ponder("I work alone in this assignment, so I will try "
                    + "to sabotage it.");
            return false;
        }
        
        if (!suspectingSpectators.isEmpty())
        {
            ponder("I work together with " + spectatorString + ". I know "
                 + suspectingSpectatorsString + " suspect me. "
                 + "I should be careful and lay low this assignment.");
            // Also printed to the console, in addition to the pondering.
            System.out.println("Mole is cautious!");
            return true;
        }
        ponder("I work with " + spectatorString + " on this assignment. "
            + "They do not suspect me, so I can safely sabotage.");
        return false;
    }
}
