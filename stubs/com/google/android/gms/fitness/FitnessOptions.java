/*
 * Stand-in for Google Fit's FitnessOptions (play-services-fitness is not served): the data types an
 * app asks to read.
 */
package com.google.android.gms.fitness;

import com.google.android.gms.fitness.data.DataType;

import java.util.HashSet;
import java.util.Set;

public class FitnessOptions {

    private final Set<DataType> mDataTypes;

    private FitnessOptions(Set<DataType> dataTypes) {
        mDataTypes = dataTypes;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {

        private final Set<DataType> mDataTypes = new HashSet<>();

        public Builder addDataType(DataType dataType, int access) {
            // Ignores access, which the real builder records as read or write scope.
            mDataTypes.add(dataType);
            return this;
        }

        public FitnessOptions build() {
            return new FitnessOptions(mDataTypes);
        }
    }
}
