#!/usr/bin/env python3
"""Rewrites the pom's exclude list to hold exactly what does not compile yet.

Run from the project root after `mvn generate-sources` (or tools/all_sources.py), which leaves the AAR
classes, the R classes and target/compile-classpath.txt in place:  python3 tools/update_excludes.py
It compiles the Kotlin files with kotlinc and the Java files with javac, drops every file with an error,
and repeats until what is left compiles; Kotlin and Java are checked against each other's kept files.
Stand-ins in stubs/ that do not compile are left out the same way. Files listed in tools/keep-out.txt (one path a line) stay excluded whatever happens.
"""
import glob, os, re, shutil, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(ROOT)
M2 = os.path.expanduser("~/.m2/repository/")
cp = open("target/compile-classpath.txt").read().strip()
KV = re.search(r"<kotlin.version>(.*?)</kotlin.version>", open("pom.xml").read()).group(1)
kdeps = [M2 + "org/jetbrains/kotlin/kotlin-compiler/%s/kotlin-compiler-%s.jar" % (KV, KV)]
kdeps += [p for p in cp.split(os.pathsep) if "kotlin-stdlib" in p or "annotations-13" in p]
kdeps += glob.glob(M2 + "org/jetbrains/kotlin/kotlin-script-runtime/%s/*.jar" % KV)
kdeps += sorted(glob.glob(M2 + "org/jetbrains/kotlin/kotlin-reflect/*/*.jar"))[-1:]
kdeps += sorted(glob.glob(M2 + "org/jetbrains/intellij/deps/trove4j/*/*.jar"))[-1:]

keep_out = set()
if os.path.exists("tools/keep-out.txt"):
    keep_out = set(l.strip() for l in open("tools/keep-out.txt") if l.strip() and not l.startswith("#"))
java = set(glob.glob("src/main/java/**/*.java", recursive=True)) - keep_out
kt = set(glob.glob("src/main/java/**/*.kt", recursive=True)) - keep_out
# stubs/objectbox-arm replaces the ObjectBox jars on Arm only (a profile in the pom)
stubs = set(f for f in glob.glob("stubs/**/*.java", recursive=True) if not f.startswith("stubs/objectbox-arm/")) - keep_out
tmp = tempfile.mkdtemp(prefix="excl-")
# Copy what `mvn generate-sources` leaves (R classes, AAR classes) while no other run rewrites it;
# target/classes may hold project classes from an earlier build, so only the AARs' jars are used.
import fcntl
lock = open(os.path.join(ROOT, ".all_sources.lock"), "w")
fcntl.flock(lock, fcntl.LOCK_EX)
shutil.copytree("target/generated-sources/r", tmp + "/gen")
aarjars = []
for jar in glob.glob("target/aar/*/classes.jar") + glob.glob("target/aar/*/libs/*.jar"):
    if ".monitor/" not in jar and ".tracing/" not in jar:
        aarjars.append(shutil.copy(jar, tmp + "/" + jar.replace("/", "_")))
fcntl.flock(lock, fcntl.LOCK_UN)
gen = sorted(glob.glob(tmp + "/gen/**/*.java", recursive=True))
cp = os.pathsep.join(aarjars + [cp])

def err_files(text, ext):
    return set(m.group(1) for m in re.finditer(r"^(?:error: )?(\S+\.%s):\d+:(?:\d+:)? error" % ext, text, re.M))

def kotlin(java_set):
    """Compiles kt (with the given Java files visible); returns files with errors."""
    if not kt:
        return set()
    src = os.path.join(tmp, "javasrc")
    shutil.rmtree(src, ignore_errors=True)
    os.makedirs(os.path.join(src, "stubs"), exist_ok=True)
    for f in java_set | stubs:
        d = os.path.join(src, os.path.dirname(f))
        os.makedirs(d, exist_ok=True)
        os.symlink(os.path.abspath(f), os.path.join(d, os.path.basename(f)))
    shutil.rmtree(tmp + "/kt", ignore_errors=True)
    r = subprocess.run(["java", "-cp", os.pathsep.join(kdeps), "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                        "-Xallow-kotlin-package", "-jvm-target", "17", "-no-reflect", "-cp", cp,
                        "-d", tmp + "/kt", os.path.join(src, "src/main/java"), os.path.join(src, "stubs"),
                        tmp + "/gen"] + sorted(kt),
                       capture_output=True, text=True)
    bad = set(os.path.relpath(f, ROOT) if os.path.isabs(f) else f for f in err_files(r.stderr + r.stdout, "kt"))
    badj = set(f for f in (os.path.relpath(os.path.realpath(p), ROOT) for p in err_files(r.stderr + r.stdout, "java")))
    return bad | badj

def javac(java_set):
    open(tmp + "/files.txt", "w").write("\n".join(sorted(java_set | stubs) + gen) + "\n")
    shutil.rmtree(tmp + "/out", ignore_errors=True)
    r = subprocess.run(["javac", "-J-Xmx8g", "-proc:none", "-nowarn", "-encoding", "UTF-8", "-Xmaxerrs", "100000",
                        "-cp", tmp + "/kt" + os.pathsep + cp, "-d", tmp + "/out", "@" + tmp + "/files.txt"],
                       capture_output=True, text=True)
    bad = err_files(r.stderr, "java")
    if r.returncode != 0 and not bad:
        sys.exit("javac failed:\n" + r.stderr[-3000:])
    return bad, r.stderr

while True:
    changed = False
    while True:
        bad = kotlin(java)
        if not bad:
            break
        print("kotlinc drops", sorted(bad))
        kt -= bad; java -= bad; stubs -= bad; changed = True
    while True:
        bad, text = javac(java)
        if [f for f in bad if f.startswith(tmp)]:
            sys.exit("generated sources do not compile:\n" + "\n".join(
                l for l in text.splitlines() if l.startswith(tmp) and ": error" in l)[:5000])
        if not bad:
            break
        print("javac drops %d files" % len(bad))
        java -= bad; stubs -= bad; changed = True
    if not changed or not kt:
        break
    # Kotlin may have leaned on Java files that javac just dropped: check again
    if not kotlin(java):
        break

comp = java | kt
allf = sorted(glob.glob("src/main/java/**/*.java", recursive=True) + glob.glob("src/main/java/**/*.kt", recursive=True))
excl = [f for f in allf if f not in comp]
def dir_all_excluded(d):
    fs = [f for f in allf if f.startswith(d + "/")]
    return fs and all(f not in comp for f in fs)
pats, done = [], set()
for f in excl:
    parts = f[len("src/main/java/"):].split("/")
    p = "/".join(parts)
    for i in range(1, len(parts)):
        if dir_all_excluded("src/main/java/" + "/".join(parts[:i])):
            p = "/".join(parts[:i]) + "/**"
            break
    if p not in done:
        done.add(p); pats.append(p)
s = open("pom.xml").read()
a = s.index("<!--EXCLUDES-BEGIN-->") + len("<!--EXCLUDES-BEGIN-->")
b = s.index("                    <!--EXCLUDES-END-->")
s = s[:a] + "\n" + "".join('                    <exclude name="%s"/>\n' % p for p in pats) + s[b:]
sx = sorted(f[len("stubs/"):] for f in glob.glob("stubs/**/*.java", recursive=True)
            if f not in stubs and not f.startswith("stubs/objectbox-arm/"))
a = s.index("<!--STUB-EXCLUDES-BEGIN-->") + len("<!--STUB-EXCLUDES-BEGIN-->")
b = s.index("                    <!--STUB-EXCLUDES-END-->")
s = s[:a] + "\n" + "".join('                    <exclude name="%s"/>\n' % p for p in sx) + s[b:]
open("pom.xml", "w").write(s)
print("%d files compile; %d excluded (%d patterns)" % (len(comp), len(excl), len(pats)))
