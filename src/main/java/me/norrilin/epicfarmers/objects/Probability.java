package me.norrilin.epicfarmers.objects;

public class Probability {
    private final double chance; // Chance of getting a true value from the getBool() method

    // Constructor for Probability class
    public Probability(double chance) {
        this.chance = chance;
    }

    // Method to get a random boolean value with a probability of 'chance'
    public boolean getBool(){
        // Converting the percentage chance to a decimal value
        double decimalChance = chance / 100.0d;
        
        // Generating a random double value between 0 and 1
        double randomDouble = Math.random();

        // Returning true if the random value is less than or equal to the decimal chance
        return randomDouble <= decimalChance;
    }
}
