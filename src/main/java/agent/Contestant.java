/*
 * The honest player. It always cooperates on assignments. After each assignment it scales its
 * suspicion down for those seen trying and up for those seen sabotaging, then renormalizes and
 * votes for a most-suspected agent. When someone is eliminated, it drops that agent and clears
 * whoever the eliminated agent had named, and it narrates every step as a pondering.
 */
package agent;

import game.Assignment;

import java.util.ArrayList;

import tools.ListTools;

public class Contestant extends AgentImplementation
{

    public Contestant()
    {
        super();
    }

    public Contestant(String name)
    {
        super(name);
    }

    @Override
    protected void decideVote()
    {
        // The superclass picks currentVote at random among tied agents. The pondering lists every
        // tied agent but names only the one that was picked.
        super.decideVote();

        String suspiciousAgentString = ListTools
            .parseListToSummation(getMaxSuspiciousAgents());

        ponder("I think " + suspiciousAgentString
            + " may be the mole... I would vote for " + currentVote);
    }


    @Override
    public void listenConversation(Agent speaker, Agent suspicion)
    {
        super.listenConversation(speaker, suspicion);
        // True when the speaker accused this very agent.
        if (equals(suspicion))
            ponder("Apparently, " + speaker.getName()
                + " thinks I am the mole.");
        else
            ponder("Interesting, " + speaker.getName()
                + " just told me he believes " + suspicion.getName()
                + " is the mole.");

    }

    @Override
    public boolean doAssignment(Assignment ass)
    {
        // Forgets what others said in earlier conversations each time it performs an assignment.
        clearSecondOrderBelief();
        ponder("I want the assignment to succeed, so I will try very hard.");
        return true;
    }

    @Override
    public void informAssResult(boolean success, ArrayList<Agent> triedList,
            ArrayList<Agent> sabotagedList)
    {

        // Suspicion is multiplied by 0.8 for each agent that tried and by 1.2 for each that
        // sabotaged. Starting from A=0.5 and B=0.5, where only A tried, the values become 0.4 and
        // 0.5 and normalize to about 0.444 and 0.556. An agent found in both lists ends up at 0.96
        // of its old value.
        for (Agent a : triedList)
        {
            updateSuspicion(a, 0.8);
        }

        for (Agent a : sabotagedList)
        {
            updateSuspicion(a, 1.2);
        }


        normalizeSuspicions();

        String tried = ListTools.parseListToSummation(triedList);
        String sabotaged = ListTools.parseListToSummation(sabotagedList);

        if (success)
        {
            // An empty summation string skips the matching sentence.
            if (!tried.equals(""))
            {
                ponder("I saw that " + tried
                    + " really contributed to the success of this assingment.");
            }
            if (!sabotaged.equals(""))
            {
                ponder("I observed " + sabotaged
                    + " trying to mess up this assignment.");
            }
            else
                ponder("I did not catch anybody trying to sabotage.");
        }
        else
        {
            if (!tried.equals(""))
            {
                ponder("Even though the assignment failed, I saw that "+tried+" trying to make it a success.");
            }
            if (!sabotaged.equals(""))
                ponder("I saw "+sabotaged+" sabotaging the assignment!");
            else
                ponder("The assignment failed, but I was unable to see who is to blame for that.");
        }
        // The vote is only recomputed here, so tellConversation() reports a choice based on the
        // latest assignment result.
        decideVote();

    }

    @Override
    public void informElimination(Agent loser)
    {

        boolean secondOrder = false;
        Agent ag = null;
        // If the eliminated agent had named a suspect, that suspect's suspicion drops to 0 unless
        // the suspect is this agent. Example: with A=0.5, B=0.3 and C=0.2, if C is eliminated
        // after naming A, then A becomes 0, C is removed, and B normalizes to 1.0.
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

        ponder(loser.getName()
            + " was eliminated, therefore he cannot be the mole.");
        if (secondOrder)
        {
            ponder("I know " + loser.getName() + " voted for " + ag.getName()
                + ".");
            ponder("Clearly " + loser.getName() + " was wrong, "
                + ag.getName() + " cannot be the mole.");
        }
        ponder("This round is end!\n"
            + "----------------------------------------------------------------------------------");
    }

    @Override
    public void informGameEnd(int nrOfLeftAgent)
    {
        // Two or fewer remaining agents gives the final-duel message; any larger count gives the
        // team-win message.
        if (nrOfLeftAgent <= 2)
            ponder("Yes! Yes! I win! I fight with the mole until the end!!!");
        else
            ponder("We catch the mole! We win!!!");
    }

}
