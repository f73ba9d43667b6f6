#!/usr/bin/env python3
"""Rewrites build/excluded-sources.txt: the files of src/main/java that do not compile yet.

Compiles the whole tree as the build does (kotlinc over the Kotlin and Java sources, then javac,
with stubs/ and R), drops each file that has an error, and repeats until the rest compiles; then
lists the dropped files, a folder on one line where all of it is out.
Run it from the project's root after `mvn -B -DskipTests clean generate-sources` (stale classes in target/classes
would stand in for files that no longer compile): python3 build/update-excluded.py
[LIST.json ...] starts from the files those lists name instead of from all files.
"""
import glob, json, os, re, subprocess, sys

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, 'src/main/java')
WORK = os.path.join(ROOT, 'target/excluded-check')


def mvn_classpath(pom_dir, out):
    subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=' + out],
                   cwd=pom_dir, check=True, stdout=subprocess.DEVNULL)
    return open(out).read().strip()


def compiler_classpath():
    version = re.search(r'<kotlin.version>([^<]+)<', open(os.path.join(ROOT, 'pom.xml')).read()).group(1)
    os.makedirs(WORK + '/kotlinc', exist_ok=True)
    open(WORK + '/kotlinc/pom.xml', 'w').write(
        '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>kotlinc</artifactId>'
        '<version>1</version><dependencies><dependency><groupId>org.jetbrains.kotlin</groupId>'
        '<artifactId>kotlin-compiler-embeddable</artifactId><version>%s</version></dependency>'
        '</dependencies></project>' % version)
    return mvn_classpath(WORK + '/kotlinc', WORK + '/kotlinc/cp.txt')


def errors(text):
    bad = set()
    for m in re.finditer(r'^(?:e: )?(?:file://)?(/[^\s:]+\.(?:kt|java)):\d+:(?:\d+:)? ?(?:error: )?', text, re.M):
        bad.add(m.group(1))
    return bad


def main():
    classpath = mvn_classpath(ROOT, WORK + '/cp.txt') + ':' + os.path.join(ROOT, 'target/classes')
    kotlinc = compiler_classpath()
    extra = [f for f in glob.glob(ROOT + '/target/generated-sources/r/**/*.java', recursive=True)]
    extra += [f for f in glob.glob(ROOT + '/stubs/**/*', recursive=True) if f.endswith(('.java', '.kt'))]
    files = sorted(os.path.join(d, f) for d, _, fs in os.walk(SRC) for f in fs if f.endswith(('.kt', '.java')))
    current = set(files)
    if len(sys.argv) > 1:  # start from the files that these JSON lists name (faster than all files)
        current &= {f for j in sys.argv[1:] for f in json.load(open(j))}
    while True:
        subprocess.run(['rm', '-rf', WORK + '/kotlin', WORK + '/java'])
        os.makedirs(WORK + '/java')
        open(WORK + '/kotlin-args', 'w').write('\n'.join(
            ['-d', WORK + '/kotlin', '-classpath', classpath, '-jvm-target', '17', '-nowarn', '-no-reflect',
             '-Xjvm-default=all', '-Xnullability-annotations=@android.annotation:warn'] + sorted(current) + extra))
        run = subprocess.run(['java', '-Xmx4g', '-cp', kotlinc, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler',
                              '@' + WORK + '/kotlin-args'], capture_output=True, text=True, cwd=WORK)
        if run.returncode == 0:
            sources = [f for f in sorted(current) + extra if f.endswith('.java')]
            open(WORK + '/java-args', 'w').write('\n'.join(sources))
            run = subprocess.run(['javac', '-J-Xmx3g', '-d', WORK + '/java', '-cp', classpath + ':' + WORK + '/kotlin',
                                  '-nowarn', '-Xmaxerrs', '100000', '-proc:none', '-encoding', 'UTF-8',
                                  '@' + WORK + '/java-args'], capture_output=True, text=True, cwd=WORK)
            if run.returncode == 0:
                break
        bad = errors(run.stdout + run.stderr) & current
        if not bad:
            sys.exit('the build fails outside src/main/java:\n' + (run.stdout + run.stderr)[-3000:])
        current -= bad
    out = {os.path.relpath(f, SRC) for f in files} - {os.path.relpath(f, SRC) for f in current}
    relative = [os.path.relpath(f, SRC) for f in files]
    folders = {os.path.dirname(f) for f in out}
    for f in list(folders):
        while f:
            folders.add(f)
            f = os.path.dirname(f)
    whole = sorted(d for d in folders if d and all(f in out for f in relative if f.startswith(d + '/')))
    top = [d for d in whole if not any(d.startswith(o + '/') for o in whole)]
    lines = [d + '/**' for d in top] + sorted(f for f in out if not any(f.startswith(d + '/') for d in top))
    lines = [line.replace('$', '?') for line in lines]  # Ant reads "$$" in an excludesfile as "$"
    open(os.path.join(ROOT, 'build/excluded-sources.txt'), 'w').write('\n'.join(sorted(lines)) + '\n')
    print('%d files compile, %d stay out (%d lines)' % (len(current), len(out), len(lines)))


if __name__ == '__main__':
    main()
