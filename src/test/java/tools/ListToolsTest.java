/*
 * Checks that ListTools.parseListToSummation joins strings with commas and a final "and", with a
 * comma before it even for two items, and that it empties the list it is given.
 */
package tools;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ListToolsTest
{

    @Test
    void aSummationJoinsWithCommasAndAFinalAndAndEmptiesTheList()
    {
        String[][] inputs = {{}, {"first"}, {"first", "second"}, {"first", "second", "third"}};
        String[] outputs = {"", "first", "first, and second", "first, second, and third"};
        for (int i = 0; i < inputs.length; i++)
        {
            // List.of gives an unmodifiable list, so a copy is passed for the method to empty.
            List<String> list = new ArrayList<String>(List.of(inputs[i]));
            assertEquals(outputs[i], ListTools.parseListToSummation(list));
            assertTrue(list.isEmpty());
        }
    }
}
