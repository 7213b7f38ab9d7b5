package game;

import agent.Agent;

import java.util.AbstractList;
import java.util.ArrayList;

public class AssignmentByRandMatrix extends Assignment {

    /**
     * Construct a randomized assignment for an amount of agents
     *
     * @param viewFraction The chance of a pair of agents having a view on each other
     * @param agents       A list of the Agent objects that perform the assignment
     * @param difficulty   The difficulty of the assignment
     */
    public AssignmentByRandMatrix(AbstractList<Agent> agents, double viewFraction, double difficulty) {
        super(agents, difficulty);

        ArrayList<Agent> spectators = new ArrayList<Agent>();
        ArrayList<Agent> spectated = new ArrayList<Agent>();
        for (Agent viewed : agents) {
            for (Agent spectator : agents) {
                if (viewed != spectator) {
                    // Each ordered pair is drawn separately, so A seeing B does not imply B seeing
                    // A.
                    if (Math.random() < viewFraction) {
                        // Lists are created lazily; agents never drawn get no map entry and read
                        // as empty through the getters.
                        spectators = agentSeenBy.get(viewed);
                        if (spectators == null)
                            spectators = new ArrayList<Agent>();
                        spectators.add(spectator);
                        agentSeenBy.put(viewed, spectators);

                        spectated = agentSees.get(spectator);
                        if (spectated == null)
                            spectated = new ArrayList<Agent>();
                        spectated.add(viewed);
                        agentSees.put(spectator, spectated);
                    }
                }
            }
        }
    }

}
