package me.norrilin.epicfarmers.objects;

import java.util.List;

import me.norrilin.epicfarmers.enumerators.Crops;

// Class for keeping the cost and crops of one crop upgrade level
public class MaterialUpgrades {

    // Money cost of this level
    private double cost;

    // Crops a farmer at this level may harvest
    private List<Crops> cropsList;

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public List<Crops> getCropsList() {
        return cropsList;
    }

    public void setCropsList(List<Crops> cropsList) {
        this.cropsList = cropsList;
    }
}
