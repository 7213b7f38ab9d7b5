package agent;

import game.Assignment;

import java.util.ArrayList;
import java.util.Iterator;

import tools.ListTools;

/**
 * A SlyDog sabotages when it is observed by spectators that suspect it, or
 * that suspect the same agent it does, so as to draw suspicion onto itself;
 * otherwise it tries to make the assignment succeed.
 *
 */
public class SlyDog extends Contestant
{

    public SlyDog(String name)
    {
        super(name);
        setTypeString("sly player");
    }

    @Override
    public boolean doAssignment(Assignment ass)
    {
        // A null spectator list would throw here; getSpectators gives an empty list instead.
        ArrayList<Agent> spectators = ass.getSpectators(this);
        Iterator<Agent> spectatorIter = spectators.iterator();


        /* The list that stores list of agents that are suspecting the one
         * that should be the mole by this.
         */
        ArrayList<Agent> moleSuspectingSpectators = new ArrayList<Agent>();

        /* The list that stores list of agents that are suspecting this agent
         * of being the mole
         */
        ArrayList<Agent> suspectingSpectators = new ArrayList<Agent>();

        // Iterate over spectators to figure out who suspects whom.
        while (spectatorIter.hasNext())
        {
            Agent currentSpectator = spectatorIter.next();
            // if there is such a belief for this spectator
            if (secondOrderBelief.containsKey(currentSpectator))
            {
                // is she suspecting me?
                if (secondOrderBelief.get(currentSpectator).equals(this))
                {
                    suspectingSpectators.add(currentSpectator);
                }
                // or is she suspecting my current vote?
                else if (secondOrderBelief.get(currentSpectator).equals
                        (currentVote))
                {
                    moleSuspectingSpectators.add(currentSpectator);
                }
            }
        }

        String suspecting = ListTools.parseListToSummation(
                (ArrayList<Agent>) suspectingSpectators.clone());
        String moleSuspecting = ListTools.parseListToSummation(
                (ArrayList<Agent>) moleSuspectingSpectators.clone());
        
        // if this contestant suspects that at least one spectator is 
        // suspecting he is the mole
        if (!suspectingSpectators.isEmpty())
        {
            ponder("I know I am suspected and currently observed by "
                    + suspecting + ". I want to confirm" +
                    " this suspicion. I will try to sabotage this assignment.");
            return false;
        }
        
        // this checks if this SlyDog believes somebody who is around
        // believes that the mole is who she believes he is
        else if (!moleSuspectingSpectators.isEmpty())
        {
            if (moleSuspectingSpectators.size() == 1)
            {
                ponder("I believe " + currentVote.getName() + " is the mole"
                        + " and " + "I know that " + moleSuspecting + " also"
                        + " believes that. I should try to " + "make myself"
                        + " suspicious. Since he is observing me, I will try to"
                        + " sabotage this assignment.");
            }
            else
                ponder("I believe " + currentVote.getName() + " is the mole"
                        + " and " + "I know that " + moleSuspecting + " also"
                        + " believe that. I should try to " + "make them"
                        + " suspect me more by sabotaging this assignment.");
            return false;
        }
        else if (spectators.isEmpty())
        {
            ponder("Well, I work alone and I see no reason to sabotage, so" +
                    " let's try to make assignment a success.");
        }
        else
        {
            String teamMembers = ListTools.parseListToSummation(
                    (ArrayList<Agent>) spectators.clone());

            String pondering;
            if (spectators.size()==1 )
                pondering = teamMembers + "  but I do not believe she (1) "
                    + "suspects me (2) suspects ";
            else
                pondering = teamMembers + "  but I do not believe they (1)"
                    + " suspect me (2) suspect ";

            if (currentVote == null)
                ponder("Well, I work with " + pondering + "the agent who"
                        + " I believe is the mole (I have no suspicion yet), "
                        + "so I see no reason to sabotage, so let's try to"
                        + " make assignment a success.");
            else
                ponder("Well, I work with " + pondering + currentVote
                        + " who I believe is the mole, " + "so I see no reason"
                        + " to sabotage and let's try to make the assignment"
                        + " a success.");
        }
        // The beliefs are cleared only when the agent cooperates; after sabotage they carry over
        // to the next assignment.
        clearSecondOrderBelief();
        return true;
    }

}
