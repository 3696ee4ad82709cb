/*
 * Analyzes an hprof heap dump for memory leaks and reports its findings through Monitor. analyze
 * parses the file into a HeapSnapshot kept in a field and computes retained sizes. It then picks
 * single objects and same-class groups that retain more than 15% of the heap, finds a holder for
 * each, and resolves the holder's class name into a summary. The private helpers read the snapshot
 * field, so they only work between parsing and release. Whether analysis succeeds or fails,
 * analyze closes the snapshot, deletes the dump file and sends at least one report.
 */
package com.velreren.qyapm.agent.android.monitor.oomtracker;

import com.velreren.qyapm.agent.android.log.LogUtil;
import com.velreren.qyapm.agent.android.monitor.Monitor;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leak.ClassLeakGroup;
import com.velreren.qyapm.agent.android.monitor.oomtracker.leak.ReferenceChain;
import com.velreren.qyapm.agent.android.monitor.oomtracker.hprof.HprofFile;
import com.velreren.qyapm.agent.android.monitor.oomtracker.resolver.AnalyzerConfig;
import com.velreren.qyapm.agent.android.monitor.oomtracker.resolver.ClassNameResolver;
import com.velreren.qyapm.agent.android.monitor.oomtracker.resolver.ObjectDescriptor;
import com.velreren.qyapm.agent.android.monitor.oomtracker.resolver.SymbolLookup;
import com.velreren.qyapm.agent.android.monitor.oomtracker.heap.HeapClass;
import com.velreren.qyapm.agent.android.monitor.oomtracker.heap.HeapDumpParser;
import com.velreren.qyapm.agent.android.monitor.oomtracker.heap.HeapObject;
import com.velreren.qyapm.agent.android.monitor.oomtracker.heap.HeapSnapshot;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

public class OomAnalyzer {

    /**
     * Copied into each run as the fallback detail text and as the third reportEvent argument when
     * no leak is summarized; it starts empty.
     */
    private String processName = "";

    private Timer timer = new Timer();

    private static OomAnalyzer instance;

    private HeapSnapshot snapshot;

    private OomAnalyzer() {}

    public static OomAnalyzer getInstance(){
        if(instance == null){
            instance = new OomAnalyzer();
        }
        return instance;
    }

    /**
     * Runs the whole pipeline for one dump file, then deletes that file, so each file can be
     * analyzed only once.
     */
    void analyze(File hprofFile) {

        long obtainTime = System.currentTimeMillis();
        LogUtil.trace("开始解析");

        // Parsed before the try so the finally block can always use it, and parsing never fails on
        // a name: "a_b_c_d" yields process name a and version b, while "a_b" keeps the defaults ""
        // and "unknown".
        HprofFileName fileName = HprofFileName.parse(hprofFile.getName());

        // Stays TYPE_ZERO unless the catch block switches it to TYPE_TWO, and it is only reported
        // when no summary was produced.
        String webStatus = Monitor.TYPE_ZERO;
        String exceptionMsg = null;
        String currentProcessName = processName;  //current process

        List<ClassLeakSummary> summaries = new ArrayList<ClassLeakSummary>();
        try {

            /*
             * 解析 hprof 文件
             */
            HeapDumpParser parser = new HeapDumpParser(new HprofFile(hprofFile));
            // Kept in the field because collectLeakCandidates and buildLeakInfo read it and
            // release closes it.
            snapshot = parser.parse();

            //遍历所有的 Object，计算 retainedSize
            snapshot.computeRetainedSizes();

            // Retained sizes have to be computed first, since both candidate sets are chosen by
            // comparing them with the threshold.
            Set<HeapObject> bigObjects = new HashSet<>();

            //归类，所以同一类型的 Object 在此归类
            Set<ClassLeakGroup> classLeakGroups = new HashSet<ClassLeakGroup>();

            // Fills both sets in place; an object above the threshold goes into bigObjects and
            // into no group.
            collectLeakCandidates(bigObjects, classLeakGroups);

            // Entries can be null when a group yields no holder, which the check below skips.
            LeakInfo[] leakInfos = buildLeakInfos(bigObjects, classLeakGroups);

            // One resolver serves every leak, while a new SymbolLookup is built per leak from the
            // same config.
            ClassNameResolver resolver = new ClassNameResolver(AnalyzerConfig.getInstance().getConfig());


            for (LeakInfo leakInfo : leakInfos) {
                if (leakInfo == null) {
                    continue;
                }

                if (leakInfo.path == null) {
                    continue;
                }

                // Looks up the holder object, not the leaking object itself; a null result leaves
                // the leak out of the report.
                SymbolLookup.SymbolResult exactClassName =
                        new SymbolLookup(AnalyzerConfig.getInstance().getConfig()).lookup(leakInfo.path.reference);
                if (exactClassName != null) {
                    ObjectDescriptor descriptor =
                            resolver.describe(exactClassName.value);
                    // The summary keeps the descriptor text as its class name, together with the
                    // leak's retained size.
                    summaries.add(new ClassLeakSummary(descriptor.toString(), leakInfo.retainedSize));
                }
            }

        } catch (Exception e) {
            // Any exception, including one thrown partway through the loop, switches the status to
            // TYPE_TWO and keeps the stack trace text for the report.
            exceptionMsg = stackTraceToString(e);
            webStatus = Monitor.TYPE_TWO;
        } finally{

            // Runs first in finally so the snapshot is closed and dropped before reporting starts.
            release();
            // Length is read before deleting, because File.length returns 0 once the file is gone.
            long fileSize = hprofFile.length();
            boolean delete = hprofFile.delete();
            LogUtil.trace("delete" + delete +  ": " + hprofFile.getPath());

            // Elapsed time covers parsing, analysis, release and file deletion.
            long elapsed = System.currentTimeMillis() - obtainTime;
            long maxHeap = Runtime.getRuntime().maxMemory();
            // 解析失败时以异常堆栈代替进程名上报
            String detail = exceptionMsg != null ? exceptionMsg : currentProcessName;
            // Sends one event per summary, each flagged TYPE_ONE and carrying the total summary
            // count. If the loop failed partway, the summaries already made are still sent, with
            // the stack trace as detail. Arguments fill MonitorEvent by position: file process
            // name as appId, file version as reportId, class name as reportVersion.
            if(summaries.size() > 0){

                for (ClassLeakSummary summary : summaries) {
                    Monitor
                            .getInstance()
                            .reportEvent(fileName.processName, fileName.processVersion,
                                    summary.className, summary.retainedSize, elapsed,
                                    Monitor.TYPE_ONE, summaries.size(), detail, fileSize, maxHeap);
                }
            }else{
                // With no summary, one event goes out with size and count 0, and status TYPE_ZERO
                // for a clean run or TYPE_TWO for a failure. The processName field fills the
                // reportVersion slot.
                Monitor
                        .getInstance()
                        .reportEvent(fileName.processName, fileName.processVersion,
                                processName, 0, elapsed, webStatus, 0, detail, fileSize, maxHeap);
            }
        }
    }


    /**
     * 尽可能早的调用释放内存
     */
    private void release() {
        // Skips the close when parsing never set the field or when release already ran.
        if (snapshot != null) {
            snapshot.close();
            snapshot = null;
        }
    }

    /**
     * 定位内存泄漏对象
     */
    private void collectLeakCandidates(Set<HeapObject> bigObjects, Set<ClassLeakGroup> classLeakGroups) {

        // 同一类型的所有对象占用内存超过总内存 15% 均判定为有内存泄露
        final long bigClassThreshold = 15L * snapshot.heapSize / 100L;
        // Example: a heapSize of 200,000,000 gives a threshold of 30,000,000, so an object
        // retaining 31,000,000 becomes a big object and smaller non-class objects are grouped by
        // class id.
        Map<Long, ClassLeakGroup> classLeakGroupMap = new HashMap<Long, ClassLeakGroup>();
        for (HeapObject heapObject : snapshot.getObjects()) {
            if (heapObject.getRetainedSize() > bigClassThreshold) {
                bigObjects.add(heapObject);
                continue;
            }
            // Class objects are never grouped, though a class above the threshold still counts as
            // a big object.
            if (!(heapObject instanceof HeapClass)) {
                if (classLeakGroupMap.get(heapObject.getClassId()) == null) {
                    classLeakGroupMap.put(heapObject.getClassId(), new ClassLeakGroup(heapObject.getClassId()));
                }
                classLeakGroupMap.get(heapObject.getClassId()).add(heapObject);
            }
        }


        // Only groups whose retainedSize exceeds the same threshold are kept; the rest are lost
        // with the local map.
        for (Long classId : classLeakGroupMap.keySet()) {
            if (classLeakGroupMap.get(classId).retainedSize > bigClassThreshold) {
                classLeakGroups.add(classLeakGroupMap.get(classId));
            }
        }
    }

    /**
     * Sized for every candidate: big objects fill the front with the holder from findRootPath and
     * class groups follow. A group's slot holds null when buildLeakInfo finds no holder.
     */
    private LeakInfo[] buildLeakInfos(Set<HeapObject> bigObjects, Set<ClassLeakGroup> classLeakGroups) {
        LeakInfo[] leakInfos = new LeakInfo[bigObjects.size() + classLeakGroups.size()];
        int index = 0;
        for (HeapObject bigObject : bigObjects) {
            ReferenceHolder holderObject = findRootPath(bigObject);
            leakInfos[index] = new LeakInfo(bigObject, bigObject.getRetainedSize(), holderObject);
            index++;
        }

        for (ClassLeakGroup classLeakGroup : classLeakGroups) {
            leakInfos[index] = buildLeakInfo(classLeakGroup);
            index++;
        }
        return leakInfos;
    }

    /**
     * Reduces a group's reference chains until the first chain after sorting retains more than 70%
     * of the group, and makes that chain's leaf the holder. Example: a group retaining 40,000,000
     * gives a stop threshold of 28,000,000. Returns null if the chains run out first.
     */
    private LeakInfo buildLeakInfo(ClassLeakGroup classLeakGroup) {
        List<HeapObject> heapObjects = classLeakGroup.objects;
        HeapClass heapClass = snapshot.findClass(classLeakGroup.classId);
        ReferenceChain[] referenceChains = ReferenceChain.build(heapObjects);
        int stopThreshold = (int) (classLeakGroup.retainedSize * LeakInfo.DEFAULT_HOLDING_THRESHOLD);
        while (referenceChains.length >= 1) {
            Arrays.sort(referenceChains, ReferenceChain.comparator());

            if (referenceChains[0].getRetainedSize() > stopThreshold) {
                ReferenceHolder holder = new ReferenceHolder(referenceChains[0].leaf);
                // The result carries the HeapClass as its leak object and keeps the grouped
                // objects as its chain.
                return new LeakPathInfo(heapClass, heapObjects, classLeakGroup.retainedSize, holder);
            }

            // Each round replaces the chains with the reduced set and tests again, and the loop
            // ends once the array is empty.
            referenceChains = ReferenceChain.reduce(referenceChains);
        }
        return null;
    }


    /**
     * leak对象找相当于 findRootPath，共用：继续遍历到 parent 满足引起泄露的条件或者到达 ROOT 或者达到一个固定的获取深度
     */
    private static ReferenceHolder findRootPath(HeapObject heapObject) {
        HeapObject leakNodeParent = heapObject.getParent();
        int level = 0;
        // Climbs at most 100 levels, and heapObject moves up each step, so every test compares a
        // parent with the object directly below it.
        while (leakNodeParent != null && level < LeakInfo.DEFAULT_MAX_SEARCH_DEPTH) {
            // 比如 leak Node 的 Parent 容量和本身相比都没有太大差异，说明这个Parent也好不到哪里去，继续往上追溯
            if (leakNodeParent.getRetainedSize() / heapObject.getRetainedSize() < LeakInfo.DEFAULT_HOLDING_THRESHOLD) {
                // Both sizes are longs, so the quotient is an integer and passes the 0.7 test only
                // when it is 0. A child of 800 with a parent of 500 returns the parent, while a
                // parent of 1000 gives 1 and the climb goes on.
                return new ReferenceHolder(leakNodeParent);
            }
            heapObject = leakNodeParent;
            leakNodeParent = leakNodeParent.getParent();
            level++;
        }

        // Reached at the top of the parent chain or at the depth limit, and the holder is then the
        // highest object visited.
        return new ReferenceHolder(heapObject);
    }


    /**
     * Captures printStackTrace output in memory and returns it as one string, which becomes the
     * report detail when analysis fails.
     */
    public static String stackTraceToString(Throwable e) {
        StringWriter writer = new StringWriter();
        e.printStackTrace(new PrintWriter(writer, true));
        return writer.getBuffer().toString();
    }

    // 支持同一分类下的内存泄露检测
    static class LeakPathInfo extends LeakInfo {
        /**
         * Holds the class group's objects, while the inherited leakObject is the HeapClass.
         */
        List<HeapObject> referenceChain;

        LeakPathInfo(HeapClass heapClass, List<HeapObject> heapObjects, long retainedSize, ReferenceHolder holderObject) {
            super(heapClass, retainedSize, holderObject);
            this.referenceChain = heapObjects;
        }
    }

    /**
     * Wraps the object chosen as holder, whose class SymbolLookup resolves for the report.
     */
    static class ReferenceHolder {
        HeapObject reference;

        ReferenceHolder(HeapObject leakNode) {
            reference = leakNode;
        }
    }

    /**
     * One leak candidate: the leaking object or class, its retained size, and the holder whose
     * class name is reported.
     */
    private static class LeakInfo {
        // 默认保持引用的阈值，即当持有引用超过这个比值，继续往上寻找具体暴露出来的 holder 对象
        static final double DEFAULT_HOLDING_THRESHOLD = 0.7;
        // 默认最大引用搜索深度
        static final int DEFAULT_MAX_SEARCH_DEPTH = 100;


        // 当前泄露的节点
        HeapObject leakObject;
        long retainedSize;
        // 占有这些泄露对象的根引用或者根持有者对象
        ReferenceHolder path;

        LeakInfo(HeapObject leakObject, long retainedSize, ReferenceHolder holderObject) {
            this.leakObject = leakObject;
            this.retainedSize = retainedSize;
            this.path = holderObject;
        }
    }


    private static class HprofFileName {

        String processName = "";
        String processVersion = "unknown";
        // 只识别由 '_' 分成四段的文件名
        static HprofFileName parse(String fileName) {
            HprofFileName hprofFileName = new HprofFileName();
            String[] split = fileName.split("_");
            if (split.length == 4) {
                hprofFileName.processName = split[0];
                hprofFileName.processVersion = split[1];
            }
            return hprofFileName;
        }
    }

    /**
     * Reported class name and retained size for one resolved leak.
     */
    private static class ClassLeakSummary {
        long retainedSize;
        String className;
        ClassLeakSummary(String className, long retainedSize){
            this.className = className;
            this.retainedSize = retainedSize;
        }
    }
}
