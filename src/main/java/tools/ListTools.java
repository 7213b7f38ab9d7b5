package tools;

import java.util.List;

/**
 * ListTools is a self-made library for doing smart parsing of Java-lists.
 */
public class ListTools
{

    /**
     * Parse the list to a verbal summation. The elements are removed from
     * the given list, so it must be modifiable.
     * <p>Giving the input is
     * <blockquote><pre>
     * String[] inputArray = new String[]{"first", "second", "third"};
     * List<String> inputList = new ArrayList<String>(Arrays.asList(inputArray));
     * </pre></blockquote>
     *
     * It will give the output: first, second, and third
     * <hr>
     * Giving the input is
     * <blockquote><pre>
     * String[] inputArray = new String[]{"first", "second"};
     * List<String> inputList = new ArrayList<String>(Arrays.asList(inputArray));
     * </pre></blockquote>
     *
     * It will give the output: first, and second
     * <hr>
     * Giving the input is
     * <blockquote><pre>
     * String[] inputArray = new String[]{"first"};
     * List<String> inputList = new ArrayList<String>(Arrays.asList(inputArray));
     * </pre></blockquote>
     *
     * It will give the output: first
     * @param l The list of string to parse
     * @return The string that has the verbal summation.
     */
    public static String parseListToSummation(List l)
    {
        if (l.isEmpty())
        {
            return "";
        }else if (l.size() == 1)
        {
            return l.remove(0).toString();
        }else if (l.size() == 2)
        {
            // The two elements are removed left to right, so the output keeps list order.
            return l.remove(0).toString() + ", and " + l.remove(0).toString();
        }else
        {
            // Three or more elements remove one and recurse, so "first, second, and third" joins
            // with commas, keeping the comma before "and". The list ends up empty.
            return l.remove(0) + ", " + parseListToSummation(l);
        }
    }
}
