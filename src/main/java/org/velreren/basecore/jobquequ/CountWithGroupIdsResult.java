/*
 * Pairs a job count with the group ids of those jobs; mergeWith folds another result into this one
 * in place and returns this.
 */
package org.velreren.basecore.jobquequ;

import java.util.Set;

/**
 * Result holder for a job count together with the group ids of those jobs.
 */
public class CountWithGroupIdsResult {

	private int count;
	private Set<String> groupIds;

	public CountWithGroupIdsResult(int count, Set<String> groupIds) {
		this.count = count;
		this.groupIds = groupIds;
	}

	public int getCount() {
		return count;
	}

	public Set<String> getGroupIds() {
		return groupIds;
	}

	public CountWithGroupIdsResult mergeWith(CountWithGroupIdsResult pipe) {
		// When either set is null, counts are simply added without removing duplicates. A null set
		// here takes pipe's set by reference.
		if (groupIds == null || pipe.groupIds == null) {
			this.count += pipe.count;
			if (groupIds == null) {
				groupIds = pipe.groupIds;
			}
		} else {
			// Example: this holds {a,b} with count 2 and pipe holds {b,c} with count 2; b is
			// already present, so intersection is 1 and count becomes 3.
			int intersection = 0;
			for (String gid : pipe.groupIds) {
				if (!groupIds.add(gid)) {
					intersection++;
				}
			}
			this.count = this.count + pipe.count - intersection;
		}
		return this;
	}
}
