/*
 * The mole. It always sabotages by returning false from doAssignment. It keeps the same suspicion
 * bookkeeping as Contestant, so its vote is chosen the same way, but its ponderings speak from the
 * mole's side. Setting the mole flag makes isMole() return true for it and for its subclasses.
 */
package agent;

import game.Assignment;

import java.util.ArrayList;

import tools.ListTools;

/**
 * A class implementing the mole agent.
 */

public class Mole extends AgentImplementation
{

    

    public Mole()
    {
        super();
        setTypeString("MOLE");
        // Set after the superclass constructor runs, so it is not overwritten by the initial false
        // value.
        mole = true;
    }

    public Mole(String string)
    {
        super(string);
        setTypeString("MOLE");
        mole = true;
    }

    /**
     * A mole's doAssignment method returns always false.
     */
    @Override
    public boolean doAssignment(Assignment a)
    {
        
        ponder("Of course I will try to sabotage this assignment.");
        clearSecondOrderBelief();
        return false;
    }

    

    void update()
    {
    }

    @Override
    public void informAssResult(boolean success, ArrayList<Agent> triedList,
            ArrayList<Agent> sabotagedList)
    {
        
        
        // Same multipliers as Contestant: 0.8 for those who tried and 1.2 for saboteurs, followed
        // by renormalization.
        for (Agent a : triedList)
        {
            updateSuspicion(a, 0.8);
        }
        for (Agent a : sabotagedList)
        {
            updateSuspicion(a, 1.2);
        }
        
        normalizeSuspicions();
        
        String sabotaged = ListTools.parseListToSummation(sabotagedList);
        
        if (success)
        {
            ponder("Unfortunately the assignment was a success.");
        }
        else
           ponder("Good, the assignment failed.");
       
        // Refreshes currentVote, which is what tellConversation() and vote() return.
        decideVote();
    }

    @Override
    public void informElimination(Agent loser)
    {

        boolean secondOrder = false;
        Agent ag = null;
        // The eliminated agent's named suspect drops to zero suspicion unless that suspect is this
        // mole, exactly as in Contestant.
        if (secondOrderBelief.containsKey(loser))
        {
            // remove suspicion depending on second order belief
            ag = secondOrderBelief.get(loser);
            if (ag != this)
                suspicions.put(ag, 0.0);
            secondOrder = true;
        }
        suspicions.remove(loser);

        normalizeSuspicions();

        ponder(loser.getName() + " was eliminated, he did not know I am the mole.");
        ponder("Let's do something real bad in the next round! "
            + "\n----------------------------------------------------------------------------------");
    }

    @Override
    public void informGameEnd(int nrOfLeftAgent)
    {
        // Two or fewer remaining agents means the mole survived to the end.
        if (nrOfLeftAgent <= 2)
            ponder("Hooray! I deceived everyone!");
        else
            ponder("Too bad! It seems I wasn't cautious enough...");
    }

}
