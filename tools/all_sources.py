#!/usr/bin/env python3
"""Compiles ALL of src/main/java and stubs/, ignoring the pom's exclude list, and prints the
number of errors per package (R errors counted apart).

Run from the project root:  python3 tools/all_sources.py [--log FILE]
It runs `mvn generate-sources` first (AAR classes, R classes), then kotlinc over every .kt file
with all Java sources visible, then javac over every .java file with
-XDshould-stop.ifError=FLOW -Xmaxerrs 100000. The Kotlin classes that the Maven build compiled
(target/classes) stand in for .kt files that kotlinc cannot compile yet.
"""
import collections, glob, os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
log_path = sys.argv[sys.argv.index("--log") + 1] if "--log" in sys.argv else None

def run(cmd, **kw):
    return subprocess.run(cmd, capture_output=True, text=True, **kw)

import fcntl
lock = open(os.path.join(ROOT, ".all_sources.lock"), "w")
fcntl.flock(lock, fcntl.LOCK_EX)  # one Maven run at a time in this tree
r = run(["mvn", "-q", "-B", "-ntp", "generate-sources",
         "dependency:build-classpath", "-Dmdep.outputFile=target/compile-classpath.txt", "-DincludeScope=compile"])
if r.returncode != 0:
    sys.exit("mvn generate-sources failed:\n" + r.stdout[-4000:] + r.stderr[-4000:])
cp = open("target/compile-classpath.txt").read().strip()
fcntl.flock(lock, fcntl.LOCK_UN)
cp = os.pathsep.join(["target/classes", cp])

java = sorted(glob.glob("src/main/java/**/*.java", recursive=True) + glob.glob("stubs/**/*.java", recursive=True)
              + glob.glob("target/generated-sources/r/**/*.java", recursive=True))
kt = sorted(glob.glob("src/main/java/**/*.kt", recursive=True) + glob.glob("stubs/**/*.kt", recursive=True))
out = tempfile.mkdtemp(prefix="all-sources-")
counts = collections.Counter()
r_counts = collections.Counter()
logs = []

def package_of(path):
    path = os.path.relpath(path, ROOT)
    for pre in ("src/main/java/", "stubs/"):
        if path.startswith(pre):
            return (pre if pre == "stubs/" else "") + os.path.dirname(path[len(pre):]).replace("/", ".")
    return os.path.dirname(path)

R_PAT = re.compile(r"(\bR\.|\bclass R\b|variable R\b|package R\b|\bR\b does not exist|AppResources|StyleAttrs)")

def tally(text, pat):
    blocks, cur = [], None
    for line in text.splitlines():
        m = pat.match(line)
        if m:
            cur = [m.group(1), line]
            blocks.append(cur)
        elif cur is not None:
            cur.append(line)
    for b in blocks:
        pkg = package_of(b[0])
        if R_PAT.search("\n".join(b[1:4])):
            r_counts[pkg] += 1
        else:
            counts[pkg] += 1
    return len(blocks)

M2 = os.path.expanduser("~/.m2/repository/")
KV = re.search(r"<kotlin.version>(.*?)</kotlin.version>", open("pom.xml").read()).group(1)
kdeps = [M2 + "org/jetbrains/kotlin/kotlin-compiler/%s/kotlin-compiler-%s.jar" % (KV, KV)]
kdeps += [p for p in cp.split(os.pathsep) if "kotlin-stdlib" in p or "annotations-13" in p]
kdeps += glob.glob(M2 + "org/jetbrains/kotlin/kotlin-script-runtime/%s/*.jar" % KV)
kdeps += sorted(glob.glob(M2 + "org/jetbrains/kotlin/kotlin-reflect/*/*.jar"))[-1:]
kdeps += sorted(glob.glob(M2 + "org/jetbrains/intellij/deps/trove4j/*/*.jar"))[-1:]
if os.path.exists(kdeps[0]):
    r = run(["java", "-cp", os.pathsep.join(kdeps), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
             "-Xallow-kotlin-package", "-jvm-target", "17", "-no-reflect", "-cp", cp, "-d", out + "/kt",
             "src/main/java", "stubs", "target/generated-sources/r"])
    n = tally(r.stderr + r.stdout, re.compile(r"^(?:error: )?(\S+\.kt):\d+:\d+: error: "))
    logs.append(r.stderr + r.stdout)
    print("kotlinc: %d errors" % n)

with open(out + "/files.txt", "w") as f:
    f.write("\n".join(java))
r = run(["javac", "-J-Xmx8g", "-proc:none", "-nowarn", "-encoding", "UTF-8", "-XDshould-stop.ifError=FLOW",
         "-Xmaxerrs", "100000", "-cp", (out + "/kt" + os.pathsep + cp), "-d", out + "/classes", "@" + out + "/files.txt"])
n = tally(r.stderr, re.compile(r"^(\S+\.java):\d+: error: "))
logs.append(r.stderr)
print("javac: %d errors" % n)
if log_path:
    open(log_path, "w").write("\n".join(logs))
print("%-70s %7s %7s" % ("package", "errors", "R"))
for pkg in sorted(set(counts) | set(r_counts)):
    print("%-70s %7d %7d" % (pkg, counts[pkg], r_counts[pkg]))
print("%-70s %7d %7d" % ("TOTAL", sum(counts.values()), sum(r_counts.values())))
