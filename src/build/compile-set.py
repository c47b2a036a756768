#!/usr/bin/env python3
"""Finds the compile set: compiles src/main/java (with stubs/ and the generated R) again and again,
leaving out each first-commit file that has an error, until what is left compiles; then writes the
left-out files into pom.xml's exclusion list. A file already in the list is tried again, so the list
only shrinks as gaps are filled.
Usage: python3 src/build/compile-set.py [--check]   (after `mvn generate-sources`; --check only prints)
The errors that left each file out go to target/compile-set-errors.txt; those of the first round, where every
file is compiled together (so they are the file's own, not knock-on from a file left out), to
target/compile-errors-all.txt.
"""
import os, re, subprocess, sys, tempfile

ROOT = os.path.dirname(os.path.dirname(os.path.dirname(os.path.abspath(__file__))))
SRC = os.path.join(ROOT, 'src/main/java')
EXTRA = [os.path.join(ROOT, 'stubs/src/main/java'), os.path.join(ROOT, 'target/generated-sources/r')]
POM = os.path.join(ROOT, 'pom.xml')
ERR = re.compile(r'^(/[^:]+\.java):\d+: error:')

def java_files(d):
    for base, _, names in os.walk(d):
        for n in names:
            if n.endswith('.java'):
                yield os.path.join(base, n)

def classpath():
    out = os.path.join(ROOT, 'target/cp.txt')
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + out,
                    '-Dmdep.includeScope=compile'], cwd=ROOT, check=True, stdout=subprocess.DEVNULL)
    jars = [p for p in open(out).read().strip().split(':') if not p.endswith('.aar')]
    return ':'.join([os.path.join(ROOT, 'target/classes')] + jars)

def compile_errors(files, cp):
    with tempfile.TemporaryDirectory() as out:
        args = os.path.join(out, 'args')
        with open(args, 'w') as f:
            f.write('\n'.join('"%s"' % p for p in files))
        r = subprocess.run(['javac', '-d', out, '-cp', cp, '-sourcepath', os.path.join(out, 'none'),
                            '-proc:none', '-nowarn', '-encoding', 'UTF-8', '--release', '17',
                            '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW', '@' + args],
                           capture_output=True, text=True)
    errs, cur = {}, None
    for line in r.stdout.splitlines() + r.stderr.splitlines():
        m = ERR.match(line)
        if m:
            cur = errs.setdefault(m.group(1), [])
            cur.append(line)
        elif cur is not None and line.lstrip().startswith(('symbol:', 'location:', 'required:', 'found:', 'reason:')):
            cur[-1] += ' | ' + line.strip()
    return errs, r.returncode

def main():
    cp = classpath()
    own = sorted(java_files(SRC))
    extra = [p for d in EXTRA for p in java_files(d)]
    out, why = set(), {}
    while True:
        errs, rc = compile_errors([p for p in own if p not in out] + extra, cp)
        bad = {p for p in errs if p.startswith(SRC + '/')}
        other = [p for p in errs if not p.startswith(SRC + '/')]
        if other:
            for p in other:
                print('\n'.join(errs[p][:5]), file=sys.stderr)
            sys.exit('errors outside src/main/java: mend them first')
        print('round: %d files with errors, %d left out' % (len(bad), len(out | bad)), file=sys.stderr)
        if not bad:
            if rc:
                sys.exit('javac failed without a file error')
            break
        if not out:  # the first round compiles every file: its errors are the real ones, not knock-on
            with open(os.path.join(ROOT, 'target/compile-errors-all.txt'), 'w') as f:
                for p in sorted(bad):
                    f.write('\n'.join(errs[p]) + '\n')
        out |= bad
        for p in bad:
            why[p] = errs[p]
    rel = sorted(os.path.relpath(p, SRC) for p in out)
    print('%d of %d files left out' % (len(rel), len(own)))
    with open(os.path.join(ROOT, 'target/compile-set-errors.txt'), 'w') as f:  # why each file is left out
        for p in sorted(why):
            f.write('\n'.join(why[p]) + '\n')
    if '--check' in sys.argv:
        return
    pom = open(POM).read()
    # '$' is read by Maven's interpolation: '?' stands for it
    lines = ''.join('            <exclude>%s</exclude>\n' % r.replace('$', '?') for r in rel)
    pom = re.sub(r'(<excludes>\n)(.*?)(          </excludes>)',
                 lambda m: m.group(1) + '            <!--EXCLUDES-->\n' + lines + m.group(3), pom, flags=re.S)
    open(POM, 'w').write(pom)

if __name__ == '__main__':
    main()
