/*
 * Holds one rank's name and cost as strings; each setter stores its argument and returns the
 * stored value.
 */
package tk.dorbenix.main;

class Rank {
    private String name;
    private String cost;

    public String getName()
    {
        return name;
    }
    public String setName(String newName)
    {
        name = newName;
        return name;
    }


    public String getCost()
    {
        return cost;
    }
    public String setCost(String newCost)
    {
        cost = newCost;
        return cost;
    }

}
